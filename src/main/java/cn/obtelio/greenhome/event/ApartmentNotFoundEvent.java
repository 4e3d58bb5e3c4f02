/*
 * Declares an event type with no fields or methods, so an instance carries only its type.
 */
package cn.obtelio.greenhome.event;

public class ApartmentNotFoundEvent {
}
