/*
 * Search setup for service orders that projects each result into OrdemServicoList instead of
 * loading whole entities. The projection lists the constructor arguments, in order, as attribute
 * paths or JPQL subqueries.
 */
package br.com.mivalin.admfis.client.ordemservico;

import br.com.jarch.core.crud.search.Search;

import java.util.List;

import javax.enterprise.context.Dependent;

@Dependent
public class OrdemServicoSearch extends Search<OrdemServicoEntity> {

	public Class<?> getClassReturn() {
		return OrdemServicoList.class;
	}

	/**
	 * Order and types must match an OrdemServicoList constructor. Each subquery uses MIN so it
	 * returns one value per order even with many auditors, progress records or ciência rows. The
	 * named parameters :codigoSemTiaf and :papelTrabalhoTiaf must be bound when the query runs.
	 * COALESCE returns :codigoSemTiaf for a TIAF progress record whose codigo is null.
	 */
	public List<String> getParamsConstructorClassReturn() {
		return List.of(OrdemServicoEntity_.codigo.getName(), "sujeitoPassivo.inscricaoMunicipal",
				"sujeitoPassivo.cpfCnpj", "sujeitoPassivo.nomeRazaoSocial",
				OrdemServicoEntity_.tipoAcaoFiscal.getName(), OrdemServicoEntity_.dataHoraEmissao.getName(),
				"(SELECT MIN(u.nome) FROM usuarioU u WHERE u = ordemServico.usuarioAbertura)",
				"(SELECT MIN(la.auditor.usuario.nome) FROM ordemServico.listaAuditor la)", OrdemServicoEntity_.status.getName(),
				OrdemServicoEntity_.tipoProcedimento.getName(), OrdemServicoEntity_.dataAgendamento.getName(), OrdemServicoEntity_.prazo.getName(),
				"(SELECT MIN(COALESCE(andamento.codigo, :codigoSemTiaf)) FROM ordemServico.listaAndamento andamento WHERE andamento.papelTrabalho = :papelTrabalhoTiaf)",
				"(SELECT MIN(ac.dataHoraCiencia) FROM andamentoCiencia ac WHERE ac.andamento.ordemServico = ordemServico AND ac.andamento.papelTrabalho = :papelTrabalhoTiaf)",
				"statusEmissaoDocumento");
	}

}
