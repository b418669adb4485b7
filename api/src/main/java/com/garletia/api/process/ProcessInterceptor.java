package com.garletia.api.process;

import org.mule.api.MuleEvent;
import org.mule.api.MuleMessage;
import org.mule.api.processor.MessageProcessor;
import org.mule.api.routing.filter.Filter;

/**
 * Interface that will be used by {@link ProcessTemplate}s if there
 * is an interceptor defined before the {@link org.mule.api.processor.MessageProcessor}.
 * All the interceptors in the chain should implement the result of applying
 * the {@link ProcessCallback}.
 */
public interface ProcessInterceptor<T, O>
{

    /**
     * It should call to the next {@link ProcessInterceptor} decorating the resulting
     * {@link ProcessCallback}.
     *
     * @param callback   The process callback
     * @param object     The object the callback runs against
     * @param muleEvent  the mule event containing expression variables.
     * @return           the result of applying the {@link ProcessCallback}.
     */
    T execute(ProcessCallback<T, O> callback, O object, MessageProcessor messageProcessor, MuleEvent muleEvent) throws Exception;

    /**
     * It should call to the next {@link ProcessInterceptor} decorating the resulting
     * {@link ProcessCallback}.
     *
     * @param callback   The process callback
     * @param object     The object the callback runs against
     * @param muleMessage the message containing expression variables.
     * @return           the result of applying the {@link ProcessCallback}.
     */
    T execute(ProcessCallback<T, O> callback, O object, Filter filter, MuleMessage muleMessage) throws Exception;

}
