/*
 * Functional interface with one method that returns a list of group names as strings, so a lambda
 * or method reference can implement it.
 */
package br.com.mivalin.admfis.client.task;

import java.util.List;

@FunctionalInterface
public interface IGrupoUsuarioBpmn {

    public List<String> getGrupos();

}
