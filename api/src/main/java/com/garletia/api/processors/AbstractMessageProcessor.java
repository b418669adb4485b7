package com.garletia.api.processors;

import org.mule.api.MuleContext;
import org.mule.api.MuleEvent;
import org.mule.api.construct.FlowConstruct;
import org.mule.api.construct.FlowConstructAware;
import org.mule.api.context.MuleContextAware;
import org.mule.api.registry.RegistrationException;
import org.mule.devkit.processor.ExpressionEvaluatorSupport;

/**
 * Base of the module's message processors: it holds the {@link MuleContext} and {@link FlowConstruct}
 * that Mule hands in, and finds the module object of type {@code O} in the Mule registry.
 */
public abstract class AbstractMessageProcessor<O> extends ExpressionEvaluatorSupport implements MuleContextAware, FlowConstructAware
{

    private MuleContext muleContext;
    private FlowConstruct flowConstruct;

    public MuleContext getMuleContext()
    {
        return muleContext;
    }

    public void setMuleContext(MuleContext context)
    {
        this.muleContext = context;
    }

    public FlowConstruct getFlowConstruct()
    {
        return flowConstruct;
    }

    public void setFlowConstruct(FlowConstruct flowConstruct)
    {
        this.flowConstruct = flowConstruct;
    }

    /**
     * Finds the registered object of the given class; when none is and {@code shouldAutoCreate} is
     * {@code true}, creates one and registers it under the class name.
     */
    protected Object findOrCreate(Class<?> moduleClass, boolean shouldAutoCreate, MuleEvent muleEvent) throws IllegalAccessException, InstantiationException, RegistrationException
    {
        Object moduleObject = muleContext.getRegistry().lookupObject(moduleClass);
        if (moduleObject == null && shouldAutoCreate)
        {
            moduleObject = moduleClass.newInstance();
            muleContext.getRegistry().registerObject(moduleClass.getName(), moduleObject);
        }
        return moduleObject;
    }
}
