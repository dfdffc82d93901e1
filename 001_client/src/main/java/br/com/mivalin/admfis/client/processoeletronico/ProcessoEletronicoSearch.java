/*
 * Configures the JArch search for electronic processes to return ProcessoEletronicoList rows built
 * from a list of JPQL select expressions rather than whole entities. Plain paths start at
 * ordemServico, and the correlated subqueries reach the row through the processoEletronico alias.
 * Each subquery uses MIN so it yields one value per row even when several related rows match. The
 * TIAF subqueries use the named parameters :codigoSemTiaf and :papelTrabalhoTiaf, which must be
 * bound when the query runs.
 */
package br.com.mivalin.admfis.client.processoeletronico;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity_;
import br.com.mivalin.admfis.client.sujeitopassivo.SujeitoPassivoEntity_;
import br.com.jarch.core.crud.search.Search;
import br.com.jarch.core.jpa.api.AttributeJpql;

import java.util.List;

import javax.enterprise.context.Dependent;

/**
 * Dependent scope gives each injection point its own instance.
 */
@Dependent
public class ProcessoEletronicoSearch extends Search<ProcessoEletronicoEntity> {

    @Override
    public Class<?> getClassReturn() {
        return ProcessoEletronicoList.class;
    }

    @Override
    public List<String> getParamsConstructorClassReturn() {
        // Order here is positional: entry n fills constructor parameter n+1 of
        // ProcessoEletronicoList. The auditor MIN subquery yields only one name, while the
        // constructor builds the full list of names itself.
        return List.of(
                AttributeJpql.of(ProcessoEletronicoEntity_.ordemServico, OrdemServicoEntity_.id).getAttribute(),
                ProcessoEletronicoEntity_.codigo.getName(),
                AttributeJpql.of(ProcessoEletronicoEntity_.ordemServico, OrdemServicoEntity_.sujeitoPassivo, SujeitoPassivoEntity_.inscricaoMunicipal).getAttribute(),
                "ordemServico.sujeitoPassivo.cpfCnpj",
                "ordemServico.sujeitoPassivo.nomeRazaoSocial",
                "ordemServico.tipoAcaoFiscal",
                "ordemServico.dataHoraEmissao",
                "(SELECT MIN(u.nome) FROM usuarioU u WHERE u = processoEletronico.ordemServico.usuarioAbertura)",
                "(SELECT MIN(la.auditor.usuario.nome) FROM processoEletronico.ordemServico.listaAuditor la)",
                "ordemServico.status",
                "ordemServico.tipoProcedimento",
                "ordemServico.dataAgendamento",
                "ordemServico.prazo",
                "(SELECT MIN(COALESCE(andamento.codigo, :codigoSemTiaf)) " +
                        "FROM processoEletronico.ordemServico.listaAndamento andamento " +
                        "WHERE andamento.papelTrabalho = :papelTrabalhoTiaf)",
                "(SELECT MIN(ac.dataHoraCiencia) " +
                        "FROM andamentoCiencia ac " +
                        "WHERE ac.andamento.ordemServico = processoEletronico.ordemServico " +
                        "AND ac.andamento.papelTrabalho = :papelTrabalhoTiaf)"
        );
    }
}
