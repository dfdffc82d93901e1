/*
 * Reacts to framework CDI events for the credit statement. When the crud screen loads it, lazy
 * associations are loaded. Before an insert or change, the proprio and retido value sets are
 * checked and bean validation runs. After every insert or change, a task action runs with the
 * row's id, and after an insert a productivity event is fired for the statement's tax kind. All
 * four methods are private, reached only through their observer annotations, and share no state,
 * reading everything from the entity passed in.
 */
package br.com.mivalin.admfis.client.qdc;

import br.com.mivalin.admfis.client.qualificador.ProdutividadeAutomaticoQualifier;
import br.com.mivalin.admfis.client.task.AcaoTaskType;
import br.com.mivalin.admfis.client.type.ProdutividadeAutomaticoType;
import br.com.mivalin.core.util.PrefeituraUtils;
import br.com.jarch.core.annotation.JArchEventInsert;
import br.com.jarch.core.annotation.JArchEventInsertChange;
import br.com.jarch.core.annotation.JArchEventLoadCrud;
import br.com.jarch.core.annotation.JArchEventValidInsertChange;
import br.com.jarch.core.crud.validation.InsertChangeValidation;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.type.MomentType;
import br.com.jarch.core.util.BeanValidationUtils;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.core.util.JpaUtils;

import java.math.BigDecimal;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.stream.Collectors;

import javax.enterprise.event.Observes;
import javax.enterprise.inject.spi.CDI;
import javax.validation.groups.Default;

public class QuadroDemonstrativoCreditoObserver {

    /**
     * Forces loading of the entity's own lazy collections plus nested collections of its service
     * order, taxpayer and tax, so later code can read them without further lazy loads. It expects
     * ordemServico, its sujeitoPassivo, ordemServicoTributo and its tributo all to be non-null,
     * since the chained getters have no checks.
     */
    private void loadCrud(@Observes @JArchEventLoadCrud QuadroDemonstrativoCreditoEntity entity) {
        JpaUtils.initializeCollectionLazy(entity);
        JpaUtils.initialize(entity.getListaValorProprio());
        JpaUtils.initialize(entity.getListaValorRetido());
        JpaUtils.initialize(entity.getListaValorSociedadeProfissional());
        JpaUtils.initialize(entity.getListaValorEstimativa());
        JpaUtils.initialize(entity.getOrdemServico().getSujeitoPassivo().getListaEnquadramento());
        JpaUtils.initialize(entity.getOrdemServico().getListaOrdemServicoTributo());
        JpaUtils.initialize(entity.getOrdemServico().getListaSuspensao());
        JpaUtils.initialize(entity.getOrdemServicoTributo().getTributo().getListaTributoFiscalTributo());
    }

    /**
     * Runs the proprio checks, then the retido checks, then bean validation. Each check throws a
     * ValidationException on the first failure, so a statement with several problems reports only
     * the earliest one.
     */
    private void inclusaoAlteracaoQuadroDemonstrativoCredito(@Observes @JArchEventValidInsertChange
                                                                     QuadroDemonstrativoCreditoEntity quadro) {
        // A null or empty set fails at once for a proprio statement. The retido branch below uses
        // the same message.
        if (quadro.isProprio()) {
            if (quadro.getListaValorProprio() == null || quadro.getListaValorProprio().isEmpty()) {
                throw new ValidationException(BundleUtils.messageBundle("message.competenciaPreenchimentoObrigatorio"));
            }

            // Collects the competence of every activity line in non-annulled value rows that has
            // neither atividade nor servico. distinct removes repeats, sorting uses the
            // competence's natural order, and each competence is formatted as MM/yyyy and joined
            // with ", ". An empty string means no such line exists. Example: three such lines, two
            // in one month and one in the next, give two entries with the earlier month first.
            String competencias = quadro.getListaValorProprio().stream()
                    .filter(a -> !a.getAnulacaoAto())
                    .flatMap(a -> a.getListaValorProprioAtividade().stream())
                    .filter(a -> a.getAtividade() == null && a.getServico() == null)
                    .map(a -> a.getValorProprio().getCompetencia())
                    .collect(Collectors.toList())
                    .stream().distinct()
                    .sorted()
                    .map(a -> a.format(DateTimeFormatter.ofPattern("MM/yyyy")))
                    .collect(Collectors.joining(", "));

            if (!competencias.isEmpty()) {
                throw new ValidationException(BundleUtils.messageBundleParam("message.competenciasSemAtividade", competencias));
            }

            // Same pipeline, but it flags lines whose aliquota is null or numerically zero.
            // compareTo treats 0 and 0.00 as equal, which equals would not.
            competencias = quadro.getListaValorProprio().stream()
                    .filter(a -> !a.getAnulacaoAto())
                    .flatMap(a -> a.getListaValorProprioAtividade().stream())
                    .filter(a -> a.getAliquota() == null || BigDecimal.ZERO.compareTo(a.getAliquota()) == 0)
                    .map(a -> a.getValorProprio().getCompetencia())
                    .collect(Collectors.toList())
                    .stream().distinct()
                    .sorted()
                    .map(a -> a.format(DateTimeFormatter.ofPattern("MM/yyyy")))
                    .collect(Collectors.joining(", "));

            if (!competencias.isEmpty()) {
                throw new ValidationException(BundleUtils.messageBundleParam("message.competenciasSemAliquota", competencias));
            }

            // The duplicate check is skipped when PrefeituraUtils.isMaceio() is true. Non-annulled
            // lines are grouped by getCompetenciaCnae, and keys counted more than once are joined,
            // with no guaranteed order. Only the first key gets the "#" prefix: duplicates A and B
            // give "#A, B".
            if (!PrefeituraUtils.isMaceio()) {
                String duplicidadePorCompetencia = quadro.getListaValorProprio().stream()
                        .filter(a -> !a.getAnulacaoAto())
                        .flatMap(a -> a.getListaValorProprioAtividade().stream())
                        .collect(Collectors.groupingBy(BaseValorAtividadeEntity::getCompetenciaCnae, Collectors.counting()))
                        .entrySet().stream()
                        .filter(a -> a.getValue() > 1)
                        .map(Map.Entry::getKey)
                        .collect(Collectors.joining(", "));

                if (!duplicidadePorCompetencia.isEmpty()) {
                    throw new ValidationException(BundleUtils.messageBundleParam("message" +
                            ".competenciaCnaeDuplicado", "#" + duplicidadePorCompetencia));
                }
            }
        }

        // The retido checks follow the proprio ones step for step, reading ValorRetido rows and
        // their activity lines instead.
        if (quadro.isRetido()) {
            if (quadro.getListaValorRetido() == null || quadro.getListaValorRetido().isEmpty()) {
                throw new ValidationException(BundleUtils.messageBundle("message.competenciaPreenchimentoObrigatorio"));
            }

            String competencias = quadro.getListaValorRetido().stream()
                    .filter(a -> !a.getAnulacaoAto())
                    .flatMap(a -> a.getListaValorRetidoAtividade().stream())
                    .filter(a -> a.getAtividade() == null && a.getServico() == null)
                    .map(a -> a.getValorRetido().getCompetencia())
                    .collect(Collectors.toList())
                    .stream().distinct()
                    .sorted()
                    .map(a -> a.format(DateTimeFormatter.ofPattern("MM/yyyy")))
                    .collect(Collectors.joining(", "));

            if (!competencias.isEmpty()) {
                throw new ValidationException(BundleUtils.messageBundleParam("message.competenciasSemAtividade", competencias));
            }

            competencias = quadro.getListaValorRetido().stream()
                    .filter(a -> !a.getAnulacaoAto())
                    .flatMap(a -> a.getListaValorRetidoAtividade().stream())
                    .filter(a -> a.getAliquota() == null || BigDecimal.ZERO.compareTo(a.getAliquota()) == 0)
                    .map(a -> a.getValorRetido().getCompetencia())
                    .collect(Collectors.toList())
                    .stream().distinct()
                    .sorted()
                    .map(a -> a.format(DateTimeFormatter.ofPattern("MM/yyyy")))
                    .collect(Collectors.joining(", "));

            if (!competencias.isEmpty()) {
                throw new ValidationException(BundleUtils.messageBundleParam("message.competenciasSemAliquota", competencias));
            }

            if (!PrefeituraUtils.isMaceio()) {
                String duplicidadePorCompetencia = quadro.getListaValorRetido().stream()
                        .filter(a -> !a.getAnulacaoAto())
                        .flatMap(a -> a.getListaValorRetidoAtividade().stream())
                        .collect(Collectors.groupingBy(BaseValorAtividadeEntity::getCompetenciaCnae, Collectors.counting()))
                        .entrySet().stream()
                        .filter(a -> a.getValue() > 1)
                        .map(Map.Entry::getKey)
                        .collect(Collectors.joining(", "));

                if (!duplicidadePorCompetencia.isEmpty()) {
                    throw new ValidationException(BundleUtils.messageBundleParam("message" +
                            ".competenciaCnaeDuplicado", "#" + duplicidadePorCompetencia));
                }
            }
        }

        // Bean validation runs after the custom checks. It validates the statement with the
        // InsertChangeValidation and Default groups, then each value row and activity line with
        // Default. Unlike the checks above, it also covers annulled rows. The estimativa and
        // sociedade sets get no per-element validation here.
        BeanValidationUtils.applyValidation(quadro, InsertChangeValidation.class, Default.class);
        if (quadro.isProprio() && quadro.getListaValorProprio() != null) {
            quadro.getListaValorProprio().forEach(l -> BeanValidationUtils.applyValidation(l, Default.class));
            quadro.getListaValorProprio().stream().flatMap(a -> a.getListaValorProprioAtividade().stream())
                    .forEach(l -> BeanValidationUtils.applyValidation(l, Default.class));
        }

        if (quadro.isRetido() && quadro.getListaValorRetido() != null) {
            quadro.getListaValorRetido().forEach(l -> BeanValidationUtils.applyValidation(l, Default.class));
            quadro.getListaValorRetido().stream().flatMap(a -> a.getListaValorRetidoAtividade().stream())
                    .forEach(l -> BeanValidationUtils.applyValidation(l, Default.class));
        }

    }

    /**
     * Runs after every persist or merge. Map.of rejects a null value, so this relies on the
     * sequence id being assigned by then; the id is passed as idQuadro to AcaoTaskType's executa.
     */
    private void depoisInclusaoAlteracaoQuadro(@Observes @JArchEventInsertChange(momentPersistMerge = MomentType.AFTER)
                                                       QuadroDemonstrativoCreditoEntity quadro) {
        Map<String, Object> valueBinds = Map.of("idQuadro", quadro.getId());
        AcaoTaskType.getInstance().executa(valueBinds);
    }

    /**
     * Runs after an insert only, not after a change. The first true flag, checked in the order
     * proprio, retido, estimativa, sociedade, picks the productivity type; the empty braces create
     * an anonymous subclass of the qualifier. If no flag is true, nothing is fired.
     */
    private void emissaoQuadroDemonstrativoCredito(@Observes @JArchEventInsert(momentPersist = MomentType.AFTER) QuadroDemonstrativoCreditoEntity
                                                           quadro) {
        ProdutividadeAutomaticoQualifier produtividadeAutomaticoQualifier = null;
        if (quadro.isProprio()) {
            produtividadeAutomaticoQualifier = new ProdutividadeAutomaticoQualifier(ProdutividadeAutomaticoType.EMISSAO_QDC_ISS_PROPRIO) {
            };
        } else if (quadro.isRetido()) {
            produtividadeAutomaticoQualifier = new ProdutividadeAutomaticoQualifier(ProdutividadeAutomaticoType.EMISSAO_QDC_ISS_RETIDO) {
            };
        } else if (quadro.isEstimativa()) {
            produtividadeAutomaticoQualifier = new ProdutividadeAutomaticoQualifier(ProdutividadeAutomaticoType.EMISSAO_QDC_ISS_ESTIMATIVA) {
            };
        } else if (quadro.isSociedadeProfissional()) {
            produtividadeAutomaticoQualifier = new ProdutividadeAutomaticoQualifier(ProdutividadeAutomaticoType.EMISSAO_QDC_ISS_SOCIEDADE_PROFISSIONAL) {
            };
        }

        if (produtividadeAutomaticoQualifier != null) {
            // The statement itself is the event payload and goes to observers that match the
            // chosen qualifier.
            CDI.current().getBeanManager().fireEvent(quadro, produtividadeAutomaticoQualifier);
        }
    }
}
