/*
 * Integer constants that identify wizard steps, used as a typed-int annotation on getStepType.
 */
package app.wizard;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention keeps the annotation for source checks only; it is dropped from compiled
 * classes.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface WizardStepType {

  int NONE = -1;
  int ZERO = 0;
  int ONE = 1;
  int TWO = 2;
  int THREE = 3;
  int FOUR = 4;
  int FIVE = 5;
  int SIX = 6;
  int SEVEN = 7;
  int EIGHT = 8;
  int NINE = 9;
  int FIFTY_ONE = 51;
  int FIFTY_TWO = 52;
  int FIFTY_THREE = 53;
  int FIFTY_FOUR = 54;
  int FIFTY_FIVE = 55;
  int HUNDRED = 100;
}
