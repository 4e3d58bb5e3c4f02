package cn.obtelio.greenhomelib.model

/**
 * Posted when the selected apartment or community changed (isChanged) and pages should reload.
 */
class ChangeApartmentEvent(val isChanged: Boolean)
