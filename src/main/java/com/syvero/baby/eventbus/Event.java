package com.syvero.baby.eventbus;

/**
 * App-wide event posted on the event bus; handlers switch on type.
 */
public class Event {

    public enum EventType {
        LOGIN, LOGOUT, EXIT, INVALID
    }

    public EventType type;
}
