/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.faces.controller;

import java.io.Serializable;

/**
 * Base dos controladores JSF que nao sao de cadastro (paginas de painel, boas-vindas): serializavel, para os
 * escopos de sessao e de visao, que passivam os beans.
 */
public abstract class BaseJsfController implements Serializable {

    private static final long serialVersionUID = 1L;
}
