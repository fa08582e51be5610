/*
 * Common base type, so EventReport can hold every kind of event in one list.
 */
package com.appsflyer.events.model;

public abstract class Event {
}
