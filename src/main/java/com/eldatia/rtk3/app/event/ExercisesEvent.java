package com.eldatia.rtk3.app.event;

/** Exercises were done; the home page refreshes its current subject. */
public class ExercisesEvent {
}
