package com.garletia.api.process;

import org.mule.api.MuleEvent;
import org.mule.api.MuleMessage;
import org.mule.api.processor.MessageProcessor;
import org.mule.api.routing.filter.Filter;

/**
 * Template used to execute a {@link ProcessCallback} on behalf of a {@link MessageProcessor} or a {@link Filter}.
 */
public interface ProcessTemplate<T, O>
{

    /**
     * @param messageProcessorCallback the callback in which logic using the given {@link MessageProcessor} should be implemented
     * @param muleEvent  the mule event containing expression variables.
     * @return either a business entity or an exception if {@code isProtected} is {@code true} on messageProcessorCallback
     * @throws Exception If the execution results in an exception
     */
    T execute(ProcessCallback<T, O> messageProcessorCallback, MessageProcessor messageProcessor, MuleEvent muleEvent) throws Exception;

    /**
     * @param messageProcessorCallback the callback in which logic using the given {@link Filter} should be implemented
     * @param filter  the filter on whose behalf the callback runs
     * @param muleMessage  the muleMessage containing expression variables.
     * @return either a business entity or an exception if {@code isProtected} is {@code true} on messageProcessorCallback
     * @throws Exception If the execution results in an exception
     */
    T execute(ProcessCallback<T, O> messageProcessorCallback, Filter filter, MuleMessage muleMessage) throws Exception;
}
