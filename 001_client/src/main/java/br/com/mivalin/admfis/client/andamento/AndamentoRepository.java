/*
 * Query contract for AndamentoEntity beyond plain CRUD, keyed mostly by ordem de serviço,
 * competência, quadro, sujeito passivo or dates. Names follow one pattern: buscaQualquer methods
 * return an Optional, buscaUm methods return the entity directly, existe methods answer with a
 * boolean and conta methods return a count. getInstance resolves the implementation through CDI.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.mivalin.admfis.client.dispositivopenalidade.DispositivoPenalidadeEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.qdc.QuadroDemonstrativoCreditoEntity;
import br.com.mivalin.admfis.client.qdc.ValorQuadroEntity;
import br.com.mivalin.admfis.client.sujeitopassivo.SujeitoPassivoEntity;
import br.com.mivalin.admfis.client.type.ObrigacaoType;
import br.com.mivalin.admfis.client.type.PapelTrabalhoType;
import br.com.jarch.core.crud.repository.CrudRepository;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.enterprise.inject.spi.CDI;

public interface AndamentoRepository extends CrudRepository<AndamentoEntity> {

    /**
     * Each call performs a CDI lookup, so it needs an active container.
     */
    static AndamentoRepository getInstance() {
        return CDI.current().select(AndamentoRepository.class).get();
    }

    /**
     * Callers must handle an empty Optional.
     */
    Optional<String> buscaQualquerCodigoTiafPor(OrdemServicoEntity ordemServicoEntity);

    Optional<Long> buscaQualquerMaiorNumeroDamAiNldTcd();

    /**
     * Overloaded with the variant below, which looks up by ordem de serviço instead of sigla and
     * codigoEnquadramento.
     */
    Optional<AndamentoEntity> buscaQualquerTiafPor(String sigla,
                                                   String codigoEnquadramento);

    /**
     * Returns competências as YearMonth values for the given andamento.
     */
    List<YearMonth> buscaCompetenciasPor(AndamentoEntity tcdEntity);

    Optional<AndamentoEntity> buscaQualquerTiafPor(OrdemServicoEntity ordemServicoEntity);

    List<AndamentoEntity> buscaTodosAiNldTcd();

    List<AndamentoEntity> buscaTodosAiNldTcdAtivosPor(OrdemServicoEntity ordemServico);

    List<AndamentoEntity> buscaTodosNaoEnviadoDecDiferenteDe(AndamentoEntity andamento);

    Set<AndamentoEntity> buscaTodosAiNldTcdComCienciaPor(LocalDate inicioVigenciaLegislacao, LocalDate fimVigenciaLegislacao);

    List<AndamentoEntity> buscaTodosPor(OrdemServicoEntity ordemServicoEntity, DispositivoPenalidadeEntity dispositivoPenalidadeEntity);

    Set<AndamentoEntity> buscaTodosTeafOsAbertaPor(SujeitoPassivoEntity sujeitoPassivoEntity);

    AndamentoEntity buscaUmTeafPor(OrdemServicoEntity ordemServicoEntity);

    boolean existeAiComCiencia(AndamentoEntity andamentoEntity);

    boolean existeAiNldPor(QuadroDemonstrativoCreditoEntity quadroDemonstrativoCredito);

    boolean existeAlgumAiPor(OrdemServicoEntity ordemServicoEntity, YearMonth competencia);

    /**
     * Unlike existeAlgumAiPor, this variant also receives an andamento.
     */
    boolean existeOutroAiPor(OrdemServicoEntity ordemServicoEntity, YearMonth competencia, AndamentoEntity andamentoEntity);

    boolean existePor(String codigoAndamento);

    boolean existeSemCienciaPor(OrdemServicoEntity ordemServicoEntity);

    boolean existeTcdComCienciaPor(AndamentoEntity tcdEntity);

    boolean existeTiafPor(OrdemServicoEntity ordemServicoEntity);

    boolean existeTeafFinalizadoPor(OrdemServicoEntity ordemServicoEntity);

    boolean existeTermoSemCienciaPor(OrdemServicoEntity ordemServicoEntity);

    /**
     * Takes a raw id rather than an entity.
     */
    AndamentoEntity buscaUmComListasPreenchidasPor(Long id);

    Set<AndamentoEntity> buscaTodosSemCienciaBloqueandoCienciaTeafPor(OrdemServicoEntity ordemServicoEntity);

    /**
     * The parameter is an ObrigacaoType despite its name.
     */
    long contaAiComCienciaPor(ObrigacaoType ai);

    /**
     * The parameter is a PapelTrabalhoType despite its name.
     */
    long contaComCienciaPor(PapelTrabalhoType tcd);

    boolean existeAiNldTcdFinalizadoPor(OrdemServicoEntity ordemServico);

    /**
     * Returns a boxed Integer, so callers unboxing it must allow for null.
     */
    Integer contaReincidenciaPor(AndamentoEntity andamentoEntity);

    boolean existeAndamentoAnexado(ValorQuadroEntity valorQuadroEntity);

    /**
     * Takes no parameters and returns a Collection rather than a List or Set.
     */
    Collection<AndamentoEntity> buscaTodosEnviadoDecSemRecebimentoOuCiencia();
}
