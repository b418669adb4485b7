package com.garletia.api.b2b.transmission;

/**
 * The session of a B2B transmission, set on and read from a {@link TransmissionContext}.
 */
public interface TransmissionSession {
}
