/*
 * Tests an otherwise empty subclass of the listening processor on a started Mule context. A
 * listener appends the message's inbound property "key" to the payload. Each calling form must
 * pass its payload, properties or event through that listener and give back the listener's result.
 */
package com.garletia.api.processors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.mule.DefaultMuleEvent;
import org.mule.DefaultMuleMessage;
import org.mule.MessageExchangePattern;
import org.mule.RequestContext;
import org.mule.api.MuleContext;
import org.mule.api.MuleEvent;
import org.mule.construct.Flow;
import org.mule.context.DefaultMuleContextFactory;

public class AbstractListeningMessageProcessorTest
{

    private MuleContext muleContext;
    private Flow flow;
    /**
     * The anonymous subclass adds nothing, so only the base class's behaviour is tested.
     */
    private AbstractListeningMessageProcessor<Object> source = new AbstractListeningMessageProcessor<Object>()
    {
    };

    @Before
    public void startMule() throws Exception
    {
        muleContext = new DefaultMuleContextFactory().createMuleContext();
        muleContext.start();
        flow = new Flow("source", muleContext);
        source.setMuleContext(muleContext);
        source.setFlowConstruct(flow);
        // The output encodes both the payload and the property. For example, "a:null" shows no
        // property reached the message, and "b:value" shows the map entry arrived as an inbound
        // property.
        source.setListener(event ->
        {
            event.getMessage().setPayload(event.getMessage().getPayload() + ":" + event.getMessage().getInboundProperty("key"));
            return event;
        });
    }

    @After
    public void stopMule()
    {
        muleContext.dispose();
    }

    @Test
    public void handsEachFormToTheListener() throws Exception
    {
        assertEquals("a:null", source.process("a"));
        assertEquals("b:value", source.process("b", Collections.<String, Object>singletonMap("key", "value")));

        MuleEvent event = new DefaultMuleEvent(new DefaultMuleMessage("c", muleContext), MessageExchangePattern.ONE_WAY, flow);
        // The no-argument process() is expected to answer "c:null", so its input is the event set
        // here on RequestContext.
        RequestContext.setEvent(event);
        assertEquals("c:null", source.process());
        // processEvent returns the very event it was given, changed in place, as the payload check
        // on the next line confirms.
        assertSame(event, source.processEvent(event));
        assertEquals("c:null", event.getMessage().getPayload());
    }

    @Test
    public void nullEventFromTheListenerGivesNull() throws Exception
    {
        // A listener that returns no event must make process return null rather than throw.
        source.setListener(event -> null);
        assertNull(source.process("a"));
    }
}
