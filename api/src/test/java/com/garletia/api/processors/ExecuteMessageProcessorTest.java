/*
 * Tests the execute processor end to end on a started Mule context. Setup registers a "target"
 * flow that appends the flow variable "name" to the payload, and a "failing" flow that throws a
 * recorded MessagingException. Each test runs an execute processor inside a registered "main" flow
 * and then checks the returned payload or the exception.
 */
package com.garletia.api.processors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.mule.DefaultMuleEvent;
import org.mule.DefaultMuleMessage;
import org.mule.MessageExchangePattern;
import org.mule.api.MessagingException;
import org.mule.api.MuleContext;
import org.mule.api.MuleEvent;
import org.mule.api.processor.MessageProcessor;
import org.mule.config.i18n.CoreMessages;
import org.mule.construct.Flow;
import org.mule.context.DefaultMuleContextFactory;

public class ExecuteMessageProcessorTest
{

    private MuleContext muleContext;
    /**
     * Holds the exception the failing flow threw, so a test can check that the caller receives
     * that same instance.
     */
    private MessagingException thrown;
    /**
     * Holds the last event built by execute, for comparing with the event the exception carries.
     */
    private MuleEvent event;

    @Before
    public void startMule() throws Exception
    {
        muleContext = new DefaultMuleContextFactory().createMuleContext();
        muleContext.start();
        register("target", event ->
        {
            event.getMessage().setPayload(event.getMessage().getPayload() + "-" + event.getFlowVariable("name"));
            return event;
        });
        register("failing", event ->
        {
            thrown = new MessagingException(CoreMessages.createStaticMessage("refused"), event);
            throw thrown;
        });
    }

    @After
    public void stopMule()
    {
        muleContext.dispose();
    }

    private Flow register(String name, MessageProcessor processor) throws Exception
    {
        Flow flow = new Flow(name, muleContext);
        flow.setMessageProcessors(Collections.singletonList(processor));
        muleContext.getRegistry().registerFlowConstruct(flow);
        return flow;
    }

    /**
     * Registers a new "main" flow that holds an execute processor, then calls the processor
     * directly with the payload "in". Because properties is an Object, a map or an expression
     * string can both be passed.
     */
    private MuleEvent execute(String flowName, Object properties) throws Exception
    {
        ExecuteMessageProcessor execute = new ExecuteMessageProcessor();
        execute.setFlow(flowName);
        execute.setProperties(properties);
        Flow main = register("main", execute);
        event = new DefaultMuleEvent(new DefaultMuleMessage("in", muleContext), MessageExchangePattern.REQUEST_RESPONSE, main);
        return execute.process(event);
    }

    @Test
    public void runsTheNamedFlowWithItsProperties() throws Exception
    {
        assertEquals("in-map", execute("target", Collections.singletonMap("name", "map")).getMessage().getPayload());
        // The expression builds a map from the payload, so name becomes "in" and the result is
        // "in-in".
        assertEquals("in-in", execute("target", "#[['name': payload]]").getMessage().getPayload());
    }

    @Test
    public void unknownFlowFailsToInvokeExecute() throws Exception
    {
        // An unknown flow name is expected to come back wrapped, with the generic invoke message
        // and a cause whose message names the flow in quotes.
        MessagingException e = assertThrows(MessagingException.class, () -> execute("missing", null));
        assertEquals("Failed to invoke execute.", e.getMessage());
        assertTrue(e.getCause().getMessage().contains("\"missing\""));
    }

    @Test
    public void messagingExceptionOfTheCalledFlowComesBackAsItself() throws Exception
    {
        MessagingException e = assertThrows(MessagingException.class, () -> execute("failing", null));
        // A MessagingException from the called flow must reach the caller as the same instance,
        // not wrapped, and still carry the event that was passed in.
        assertSame(thrown, e);
        assertSame(event, e.getEvent());
    }
}
