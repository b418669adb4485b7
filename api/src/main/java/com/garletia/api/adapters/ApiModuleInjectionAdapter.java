/*
 * Extends the api module with a factory for process templates. Each template hands every callback
 * the enclosing adapter instance itself, so a callback always runs against this one module object,
 * whatever processor, filter, event or message comes along with it.
 */
package com.garletia.api.adapters;

import com.garletia.api.ApiModule;
import com.garletia.api.process.ProcessAdapter;
import com.garletia.api.process.ProcessCallback;
import com.garletia.api.process.ProcessTemplate;

import org.mule.api.MuleEvent;
import org.mule.api.MuleMessage;
import org.mule.api.processor.MessageProcessor;
import org.mule.api.routing.filter.Filter;

/**
 * The {@link ApiModule} as the message processors find it in the registry: its
 * {@link ProcessTemplate} runs each callback against this module.
 */
public class ApiModuleInjectionAdapter extends ApiModule implements ProcessAdapter<ApiModuleInjectionAdapter>
{

    /**
     * Builds a new anonymous template on every call; T is chosen by each caller rather than fixed
     * by the class.
     */
    public <T> ProcessTemplate<T, ApiModuleInjectionAdapter> getProcessTemplate()
    {
        return new ProcessTemplate<T, ApiModuleInjectionAdapter>()
        {
            public T execute(ProcessCallback<T, ApiModuleInjectionAdapter> callback, MessageProcessor messageProcessor, MuleEvent muleEvent) throws Exception
            {
                return callback.process(ApiModuleInjectionAdapter.this);
            }

            // This works like the processor form above, and the filter and message arguments go
            // unused.
            public T execute(ProcessCallback<T, ApiModuleInjectionAdapter> callback, Filter filter, MuleMessage muleMessage) throws Exception
            {
                return callback.process(ApiModuleInjectionAdapter.this);
            }
        };
    }
}
