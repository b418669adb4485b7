/*
 * Runs a module's execute operation as a Mule message processor. For each event it obtains the
 * module instance, converts the configured flow and properties values, and runs the call through
 * the module's process template. Any failure leaves as a MessagingException tied to the incoming
 * event. The lifecycle methods do nothing, and the context and flow construct setters only
 * delegate to the superclass.
 */
package com.garletia.api.processors;

import com.garletia.api.ApiModule;
import com.garletia.api.adapters.ApiModuleInjectionAdapter;
import com.garletia.api.process.ProcessAdapter;
import com.garletia.api.process.ProcessCallback;
import com.garletia.api.process.ProcessTemplate;

import java.util.List;
import java.util.Map;

import org.mule.api.MessagingException;
import org.mule.api.lifecycle.Disposable;
import org.mule.api.lifecycle.Initialisable;
import org.mule.api.lifecycle.InitialisationException;
import org.mule.config.i18n.CoreMessages;

public class ExecuteMessageProcessor extends AbstractMessageProcessor<Object> implements Disposable, Initialisable, org.mule.api.lifecycle.Startable, org.mule.api.lifecycle.Stoppable, org.mule.api.processor.MessageProcessor
{

  /**
   * Configured flow value, converted to a String on each event before use.
   */
  protected Object flow;
  // target type looked up by reflection when transforming flow
  protected String _flowType;
  /**
   * Configured properties value, converted to a Map<String, Object> on each event before use.
   */
  protected Object properties;
  // target type looked up by reflection when transforming properties
  protected Map<String, Object> _propertiesType;
  protected Object event;
  protected org.mule.api.MuleEvent _eventType;

  @Override
  public void initialise() throws InitialisationException
  {
  }

  @Override
  public void start() throws org.mule.api.MuleException
  {
  }

  @Override
  public void stop() throws org.mule.api.MuleException
  {
  }

  @Override
  public void dispose()
  {
  }

  @Override
  public void setMuleContext(org.mule.api.MuleContext context)
  {
    super.setMuleContext(context);
  }

  @Override
  public void setFlowConstruct(org.mule.api.construct.FlowConstruct flowConstruct)
  {
    super.setFlowConstruct(flowConstruct);
  }

  public void setEvent(Object value)
  {
    this.event = value;
  }

  public void setProperties(Object value)
  {
    this.properties = value;
  }

  public void setFlow(Object value)
  {
    this.flow = value;
  }

  @Override
  public org.mule.api.MuleEvent process(org.mule.api.MuleEvent event) throws org.mule.api.MuleException
  {
    Object moduleObject = null;

    try
    {
      // The instance returned here must implement both ProcessAdapter and ApiModule, because it is
      // cast to each below; a failed cast is wrapped by the generic catch.
      moduleObject = findOrCreate(ApiModuleInjectionAdapter.class, true, event);

      // Reads the declared generic type of the _flowType field by reflection and passes it as the
      // conversion target; renaming that field would throw NoSuchFieldException, which surfaces as
      // a MessagingException.
      final String _transformedFlow = (String) evaluateAndTransform(getMuleContext(), event, ExecuteMessageProcessor.class.getDeclaredField("_flowType").getGenericType(), null, this.flow);
      final Map<String, Object> _transformedProperties = (Map) evaluateAndTransform(getMuleContext(), event, ExecuteMessageProcessor.class.getDeclaredField("_propertiesType").getGenericType(), null, this.properties);

      final ProcessTemplate<Object, Object> processTemplate = ((ProcessAdapter<Object>) moduleObject).getProcessTemplate();
      final Object resultPayload = processTemplate.execute(new ProcessCallback<Object, Object>()
      {
        // A null managed-exception list and isProtected false mean the callback handles nothing
        // itself, so exceptions from execute reach the catch blocks below.
        public List<Class> getManagedExceptions()
        {
          return null;
        }

        public boolean isProtected()
        {
          return false;
        }

        public Object process(Object object) throws Exception
        {

          // Uses the converted values captured from the enclosing method, which are final so the
          // anonymous class can read them.
          return ((ApiModule) object).execute(_transformedFlow, _transformedProperties, event);
        }

      }, this, event);

      // The template's result must already be a MuleEvent; any other type fails this cast and is
      // wrapped.
      return (org.mule.api.MuleEvent) resultPayload;
    }
    catch (MessagingException messagingException)
    {
      // Messaging exceptions are rethrown unchanged apart from being stamped with the event being
      // processed.
      messagingException.setProcessedEvent(event);
      throw messagingException;
    }
    catch (Exception e)
    {
      // Every other exception, including reflection and cast errors, is wrapped under a
      // failed-to-invoke message naming execute.
      throw new MessagingException(CoreMessages.failedToInvoke("execute"), event, e);
    }

  }


}
