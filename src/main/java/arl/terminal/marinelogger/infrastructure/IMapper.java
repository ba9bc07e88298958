/*
 * Converts one value into another type, allowing the conversion to throw any exception.
 */
package arl.terminal.marinelogger.infrastructure;

public interface IMapper<TFrom, TTo> {
    public TTo map(TFrom value) throws Exception;
}
