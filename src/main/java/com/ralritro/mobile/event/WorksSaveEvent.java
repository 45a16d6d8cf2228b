/*
 * Empty class whose instances carry no data, so only the type itself means anything.
 */
package com.ralritro.mobile.event;

public class WorksSaveEvent {
}
