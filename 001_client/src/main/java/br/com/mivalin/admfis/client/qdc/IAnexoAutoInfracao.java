/*
 * Contract for building one annex table; it extends Serializable, so lambdas written against it
 * are serializable too.
 */
package br.com.mivalin.admfis.client.qdc;

import br.com.mivalin.core.aspose.TableAspose;

import java.io.Serializable;

@FunctionalInterface
public interface IAnexoAutoInfracao extends Serializable {

    TableAspose geraTabelaAnexo();

}
