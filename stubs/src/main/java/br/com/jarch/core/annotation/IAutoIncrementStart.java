/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.annotation;

/**
 * Gives the first value of a JArchAutoIncrement sequence.
 */
public interface IAutoIncrementStart {

    long start();
}
