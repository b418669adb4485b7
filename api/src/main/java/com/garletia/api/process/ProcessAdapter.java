package com.garletia.api.process;

/**
 * Implemented by objects that expose a {@link ProcessTemplate} through which Mule processors
 * run their operations against them.
 */
public interface ProcessAdapter<O>
{

    /**
     * @return the {@link ProcessTemplate} that the adapter internally uses to either intercept or
     *         call {@link org.mule.api.processor.MessageProcessor}s.
     */
    <T> ProcessTemplate<T, O> getProcessTemplate();
}
