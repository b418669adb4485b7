package com.garletia.api.example;

import com.garletia.api.processors.ExecuteMessageProcessor;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.mule.DefaultMuleEvent;
import org.mule.DefaultMuleMessage;
import org.mule.MessageExchangePattern;
import org.mule.api.MessagingException;
import org.mule.api.MuleContext;
import org.mule.api.processor.MessageProcessor;
import org.mule.construct.Flow;
import org.mule.context.DefaultMuleContextFactory;

/**
 * Runs the module as a Mule application holds it: a main flow whose {@link ExecuteMessageProcessor}
 * runs the flow named on the command line, with its {@code name=value} properties, on the given payload.
 * <p>
 * Usage: {@code ExecuteExample <flow> <payload> [name=value ...]}; the flow {@code greet} sets the
 * payload to {@code <greeting>, <payload>!}.
 */
public class ExecuteExample
{

    public static void main(String[] args) throws Exception
    {
        Map<String, Object> properties = new HashMap<String, Object>();
        for (int i = 2; i < args.length; i++)
        {
            String[] property = args[i].split("=", 2);
            properties.put(property[0], property[1]);
        }

        MuleContext muleContext = new DefaultMuleContextFactory().createMuleContext();
        int status = 0;
        try
        {
            Flow greet = new Flow("greet", muleContext);
            greet.setMessageProcessors(Collections.<MessageProcessor>singletonList(event ->
            {
                event.getMessage().setPayload(event.getFlowVariable("greeting") + ", " + event.getMessage().getPayload() + "!");
                return event;
            }));
            muleContext.getRegistry().registerFlowConstruct(greet);

            ExecuteMessageProcessor execute = new ExecuteMessageProcessor();
            execute.setFlow(args[0]);
            execute.setProperties(properties);
            Flow main = new Flow("main", muleContext);
            main.setMessageProcessors(Collections.<MessageProcessor>singletonList(execute));
            muleContext.getRegistry().registerFlowConstruct(main);

            muleContext.start();
            DefaultMuleMessage message = new DefaultMuleMessage(args[1], muleContext);
            System.out.println(main.process(new DefaultMuleEvent(message, MessageExchangePattern.REQUEST_RESPONSE, main)).getMessage().getPayload());
        }
        catch (MessagingException e)
        {
            System.err.println(e.getMessage() + " " + ExceptionUtils.getRootCauseMessage(e));
            status = 1;
        }
        finally
        {
            muleContext.dispose();
        }
        System.exit(status);
    }
}
