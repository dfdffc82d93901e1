/*
 * Dependent-scoped bean that applies the framework's CRUD detail behaviour to the non-registered
 * entity and adds nothing of its own.
 */
package br.com.mivalin.admfis.web.naoinscrito;

import br.com.mivalin.admfis.client.naoinscrito.NaoInscritoEntity;
import br.com.jarch.faces.controller.CrudDataDetail;

import javax.enterprise.context.Dependent;

@Dependent
public class NaoInscritoDataDetail extends CrudDataDetail<NaoInscritoEntity> {
}
