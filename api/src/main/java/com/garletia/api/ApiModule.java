package com.garletia.api;

import java.util.Map;

import org.mule.api.DefaultMuleException;
import org.mule.api.MuleEvent;
import org.mule.api.MuleException;
import org.mule.api.construct.FlowConstruct;
import org.mule.api.processor.MessageProcessor;
import org.mule.config.i18n.CoreMessages;

/**
 * The api module: runs a flow of the Mule application by its name.
 */
public class ApiModule
{

    /**
     * Runs the flow named {@code flow} on {@code event}, with each of {@code properties} set on the
     * message as an invocation property, so that the flow reads it as a flow variable.
     *
     * @return the event that the flow returns
     */
    public MuleEvent execute(String flow, Map<String, Object> properties, MuleEvent event) throws MuleException
    {
        FlowConstruct flowConstruct = event.getMuleContext().getRegistry().lookupFlowConstruct(flow);
        if (!(flowConstruct instanceof MessageProcessor))
        {
            throw new DefaultMuleException(CoreMessages.objectNotRegistered("flow", flow));
        }
        if (properties != null)
        {
            for (Map.Entry<String, Object> property : properties.entrySet())
            {
                event.getMessage().setInvocationProperty(property.getKey(), property.getValue());
            }
        }
        return ((MessageProcessor) flowConstruct).process(event);
    }
}
