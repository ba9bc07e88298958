/*
 * Lists four duration output choices; the constants carry no values or behaviour.
 */
package arl.terminal.marinelogger.common.enums;

public enum DurationOutputEnum
{
	Always,
	OnlyIfPositive,
	No,
	AddToPrevious
}
