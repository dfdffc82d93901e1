/*
 * Reacts to lifecycle events fired for ProjetoEntity: it forces lazy associations to load when the
 * entity is loaded for CRUD, applies defaults on creation, validates before insert or change,
 * stamps the emission date on insert and reopens clones. CDI invokes the private observer methods
 * itself, so nothing calls them directly.
 */
package br.com.mivalin.admfis.client.projeto;

import br.com.jarch.core.annotation.JArchEventCloneEntity;
import br.com.jarch.core.annotation.JArchEventCreateEntity;
import br.com.jarch.core.annotation.JArchEventInsert;
import br.com.jarch.core.annotation.JArchEventLoadCrud;
import br.com.jarch.core.annotation.JArchEventValidInsertChange;
import br.com.jarch.core.util.JpaUtils;

import java.time.LocalDate;

import javax.enterprise.event.Observes;
import javax.inject.Inject;

public class ProjetoObserver {

	@Inject
	private ProjetoService projetoService;

	private void loadCrud(@Observes @JArchEventLoadCrud ProjetoEntity projeto) {
		JpaUtils.initializeCollectionLazy(projeto);
		JpaUtils.initialize(projeto.getListaAuditor());
		JpaUtils.initialize(projeto.getListaTributo());
		// Each tributo's nested collection is initialized too, so it can be read after the session
		// ends without a lazy loading failure.
		projeto.getListaTributo().forEach(ot -> JpaUtils.initialize(ot.getTributo().getListaTributoFiscalObrigacaoAcessoria()));
		JpaUtils.initialize(projeto.getListaObjetivoFiscalizacao());
		projeto.getListaObjetivoFiscalizacao().forEach(oso -> JpaUtils.initialize(oso.getObjetivoFiscalizacao().getListaObjetivoNivel()));
	}

	private void valoresDefault(@Observes @JArchEventCreateEntity ProjetoEntity projeto) {
		ProjetoService.getInstance().configuraDadosDefault(projeto);
	}

	private void validaAntesIncluirAlterar(@Observes @JArchEventValidInsertChange ProjetoEntity projeto) {
		projetoService.validaInclusaoAlteracao(projeto);
	}

	private void aoIncluir(@Observes @JArchEventInsert ProjetoEntity projeto) {
		// LocalDate.now() uses the JVM default time zone and carries no time of day.
		projeto.setDataHoraEmissao(LocalDate.now());
	}

	private void aoClonar(@Observes @JArchEventCloneEntity ProjetoEntity projeto) {
		projeto.setStatus(StatusProjetoType.ABERTO);
	}
}
