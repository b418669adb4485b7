package com.garletia.api.process;

import java.util.List;

/**
 * Callback interface in which business logic should be implemented and then given to
 * a {@link ProcessTemplate} in order to get executed.
 * <p>
 * It also defines the set of {@link Exception} classes that will not be
 * considered as potential connection failures.
 */
public interface ProcessCallback<T, O>
{

    /**
     * Business logic that will use the given {@code object}
     *
     * @param object The object the logic runs against
     * @return either a business entity or an exception if {@code isProtected} is {@code true}
     * @throws Exception If an exception not in {@code getManagedExceptions} occurs
     */
    T process(O object) throws Exception;

    /**
     * @return an {@link List} of {@link Class} of those exceptions which are
     *         not to be considered as connectivity failures.
     */
    List<Class> getManagedExceptions();

    /**
     * Returns a boolean indicating if {@link #process(Object)} already handles
     * the possible {@link Exception}s it could throw.
     */
    boolean isProtected();
}
