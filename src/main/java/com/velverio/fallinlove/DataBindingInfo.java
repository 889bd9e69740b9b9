/*
 * Defines an empty class whose only member is a public no-argument constructor.
 */
package com.velverio.fallinlove;

public class DataBindingInfo {

  public DataBindingInfo() {

  }

}
