/*
 * Bridges a source callback into a Mule flow. Each process variant builds or fetches a MuleEvent,
 * hands it to the listener set through setListener, and unwraps the payload of whatever the
 * listener returns. setListener must be called before any process method, since each one
 * dereferences the listener directly.
 */
package com.garletia.api.processors;

import java.util.Map;

import org.mule.DefaultMuleEvent;
import org.mule.DefaultMuleMessage;
import org.mule.MessageExchangePattern;
import org.mule.RequestContext;
import org.mule.api.MuleEvent;
import org.mule.api.MuleException;
import org.mule.api.MuleMessage;
import org.mule.api.callback.SourceCallback;
import org.mule.api.processor.MessageProcessor;

public abstract class AbstractListeningMessageProcessor<O> extends AbstractMessageProcessor<O> implements SourceCallback
{

    /**
     * Listener that receives every event built here; it stays null until setListener runs.
     */
    private MessageProcessor messageProcessor;

    public MessageProcessor getMessageProcessor()
    {
        return messageProcessor;
    }

    public void setListener(MessageProcessor listener)
    {
        this.messageProcessor = listener;
    }

    @Override
    public Object process(Object payload) throws Exception
    {
        MuleMessage muleMessage = new DefaultMuleMessage(payload, getMuleContext());
        // Built as a one-way event bound to this processor's flow construct.
        MuleEvent muleEvent = new DefaultMuleEvent(muleMessage, MessageExchangePattern.ONE_WAY, getFlowConstruct());

        try
        {
            muleEvent = messageProcessor.process(muleEvent);

            // A null event or a null message from the listener both yield null rather than a
            // NullPointerException; otherwise only the payload is returned, so message properties
            // set downstream are not passed back.
            return
                    muleEvent == null || muleEvent.getMessage() == null ?
                    null :
                    muleEvent.getMessage().getPayload();

        }
        catch (Exception e)
        {
            throw e;
        }
    }

    @Override
    public Object process(Object payload, Map<String, Object> properties) throws Exception
    {
        // Same as the single-argument variant, except that the given properties are attached to
        // the new message.
        MuleMessage muleMessage = new DefaultMuleMessage(payload, properties, null, null, getMuleContext());
        MuleEvent muleEvent = new DefaultMuleEvent(muleMessage, MessageExchangePattern.ONE_WAY, getFlowConstruct());

        try
        {
            muleEvent = messageProcessor.process(muleEvent);

            return
                    muleEvent == null || muleEvent.getMessage() == null ?
                    null :
                    muleEvent.getMessage().getPayload();

        }
        catch (Exception e)
        {
            throw e;
        }
    }

    @Override
    public Object process() throws Exception
    {
        try
        {
            // Instead of building a new event, reuses the event that RequestContext holds for the
            // current thread.
            MuleEvent muleEvent = messageProcessor.process(RequestContext.getEvent());

            return
                    muleEvent == null || muleEvent.getMessage() == null ?
                    null :
                    muleEvent.getMessage().getPayload();

        }
        catch (Exception e)
        {
            throw e;
        }
    }

    @Override
    public MuleEvent processEvent(MuleEvent muleEvent) throws MuleException
    {
        // Unlike the process variants, passes the event straight through and returns the
        // listener's event as is, null included.
        return messageProcessor.process(muleEvent);
    }

}
