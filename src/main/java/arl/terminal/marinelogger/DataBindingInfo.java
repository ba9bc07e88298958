/*
 * Empty class with only a public no-argument constructor and no state.
 */
package arl.terminal.marinelogger;

public class DataBindingInfo {

  public DataBindingInfo() {
  }
}
