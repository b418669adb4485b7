/*
 * Pairs a transmission session with the Mule event it belongs to, each set and read through its
 * own setter and getter.
 */
package com.garletia.api.b2b.transmission;

import org.mule.api.MuleEvent;

public interface TransmissionContext {

    public void setTransmissionSession(TransmissionSession transmissionSession);

    /**
     * The event id accessors are deprecated, while the whole event stays available through
     * setMuleEvent and getMuleEvent.
     */
    @Deprecated
    public void setMuleEventId(String muleEventId);

    @Deprecated
    public String getMuleEventId();

    public TransmissionSession getTransmissionSession();

    public void setMuleEvent(MuleEvent muleEvent);

    public MuleEvent getMuleEvent();
}
