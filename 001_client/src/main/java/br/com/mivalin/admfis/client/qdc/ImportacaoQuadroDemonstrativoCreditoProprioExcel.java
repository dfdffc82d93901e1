/*
 * Imports an uploaded spreadsheet of own-tax values into a credit statement entity, making two
 * passes over the rows that the parent class loads into planilhaExcel. The first pass checks that
 * the statement is flagged as own, loads the sheet and header through inherited helpers, and
 * requires the extra columns. For each row it then resolves the activity and checks the deduction.
 * Only after every row passes does the second pass build one ValorProprioAtividadeEntity per row,
 * grouped by competence month under one ValorProprioEntity in the statement's list. Cells are read
 * by mapping column names back to row keys through getKeyHeaderExcel.
 */
package br.com.mivalin.admfis.client.qdc;

import br.com.mivalin.corporativo.atividade.AtividadeCorporativoEntity;
import br.com.mivalin.corporativo.atividade.AtividadeCorporativoEntity_;
import br.com.mivalin.corporativo.atividade.AtividadeCorporativoJpqlBuilder;
import br.com.mivalin.corporativo.atividade.ServicoCorporativoEntity_;
import br.com.mivalin.corporativo.atividade.ServicoCorporativoJpqlBuilder;
import br.com.mivalin.corporativo.atividade.ServicoCorporativoRepository;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.util.NumberUtils;
import br.com.jarch.util.StringUtils;

import java.io.IOException;
import java.math.BigDecimal;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;

import javax.enterprise.inject.spi.CDI;

/**
 * Each instance is bound to one statement and relies on inherited state (planilhaExcel,
 * headerExcel), so an instance serves a single import.
 */
class ImportacaoQuadroDemonstrativoCreditoProprioExcel extends ImportacaoQuadroDemonstrativoCredito {

    /**
     * Both services are pulled from the CDI container when the object is built with new, so an
     * active CDI context is needed at construction time.
     */
    private final ValorProprioService valorProprioService = CDI.current().select(ValorProprioService.class).get();
    private final ValorProprioAtividadeService valorProprioAtividadeService = CDI.current().select(ValorProprioAtividadeService.class).get();
    /**
     * The statement whose listaValorProprio is modified in place by both passes.
     */
    private final QuadroDemonstrativoCreditoEntity quadroDemonstrativoCredito;

    public ImportacaoQuadroDemonstrativoCreditoProprioExcel(QuadroDemonstrativoCreditoEntity quadroDemonstrativoCredito) {
        this.quadroDemonstrativoCredito = quadroDemonstrativoCredito;
    }

    /**
     * Every row is validated before any row is imported, so a bad row anywhere in the sheet throws
     * ValidationException before any ValorProprioEntity is added to the statement.
     */
    public void importaDadosExcel(String nomeArquivo, byte[] excel) throws IOException {
        validacao(nomeArquivo, excel);
        importacao();
    }

    private void validacao(String nomeArquivo, byte[] excel) throws IOException {
        // Non-own statements are rejected before the file is even parsed.
        if (!quadroDemonstrativoCredito.isProprio()) {
            throw new ValidationException(BundleUtils.messageBundle("message.importacaoPermitidaSomenteParaProprio"));
        }
        // Order matters: the rows and header must be loaded before the header checks and per-row
        // validation can read headerExcel and planilhaExcel.
        validaFormatoArquivo(nomeArquivo);
        carregaPlanilhaExcel(nomeArquivo, excel);
        carregaHeaderExcel();
        validaCamposHeaderExcel();
        validaCamposHeaderEspecifico();

        for (Map<String, Object> linhaExcel : planilhaExcel) {
            validacaoValoresProprio(quadroDemonstrativoCredito, linhaExcel);
        }
    }

    private void validaCamposHeaderEspecifico() {
        // headerExcel maps row keys to column names, so containsValue tests for the column name. A
        // missing column fails with the column name as the message parameter.
        if (!headerExcel.containsValue("NAO_TRIBUTAVEL")) {
            throw new ValidationException(BundleUtils.messageBundleParam("message.colunaNaoEncontrada", "NAO_TRIBUTAVEL"));
        }
        if (!headerExcel.containsValue("ISS_RETIDO")) {
            throw new ValidationException(BundleUtils.messageBundleParam("message.colunaNaoEncontrada", "ISS_RETIDO"));
        }
        if (!headerExcel.containsValue("ALIQUOTA_PROPRIO")) {
            throw new ValidationException(BundleUtils.messageBundleParam("message.colunaNaoEncontrada", "ALIQUOTA_PROPRIO"));
        }
    }

    private void importacao() {
        for (Map<String, Object> linhaExcel : planilhaExcel) {
            preencheValoresProprio(linhaExcel);
        }
    }

    /**
     * The cell must hold a Double. An empty cell fails on unboxing and a text cell fails the cast,
     * and both are reported through erroLeituraConteudo. For example, 12.5 becomes BigDecimal
     * 12.5, while the text "12,5" is rejected.
     */
    private BigDecimal getIssRetido(Map<String, Object> linha) {
        String keyIssRetido = getKeyHeaderExcel(headerExcel, "ISS_RETIDO");
        Object conteudo = linha.get(keyIssRetido);
        try {
            return BigDecimal.valueOf((Double) conteudo);
        } catch (Exception ex) {
            throw erroLeituraConteudo("ISS_RETIDO", conteudo);
        }
    }

    private BigDecimal getNaoTributavel(Map<String, Object> linha) {
        String keyNaoTributavel = getKeyHeaderExcel(headerExcel, "NAO_TRIBUTAVEL");
        Object conteudo = linha.get(keyNaoTributavel);
        try {
            return BigDecimal.valueOf((Double) conteudo);
        } catch (Exception ex) {
            throw erroLeituraConteudo("NAO_TRIBUTAVEL", conteudo);
        }
    }

    private BigDecimal getAliquotaProprio(Map<String, Object> linha) {
        String keyAliquotaProprio = getKeyHeaderExcel(headerExcel, "ALIQUOTA_PROPRIO");
        Object conteudo = linha.get(keyAliquotaProprio);
        try {
            // Unlike the other numeric columns, an empty rate cell is allowed and yields null. It
            // is only used for Simples Nacional values.
            if (conteudo == null) {
                return null;
            } else {
                return BigDecimal.valueOf((Double) conteudo);
            }
        } catch (Exception ex) {
            throw erroLeituraConteudo("ALIQUOTA_PROPRIO", conteudo);
        }
    }

    private BigDecimal getDeducao(Map<String, Object> linha) {
        String keyDeducao = getKeyHeaderExcel(headerExcel, "DEDUCAO");
        Object conteudo = linha.get(keyDeducao);
        try {
            return BigDecimal.valueOf((Double) conteudo);
        } catch (Exception ex) {
            throw erroLeituraConteudo("DEDUCAO", conteudo);
        }
    }

    private BigDecimal getTotalNf(Map<String, Object> linha) {
        String keyTotalNf = getKeyHeaderExcel(headerExcel, "TOTAL_NF");
        Object conteudo = linha.get(keyTotalNf);
        try {
            return BigDecimal.valueOf((Double) conteudo);
        } catch (Exception ex) {
            throw erroLeituraConteudo("TOTAL_NF", conteudo);
        }
    }

    private String getListaServico(Map<String, Object> linha) {
        String keyListaServico = getKeyHeaderExcel(headerExcel, "LISTA_SERVICO");
        Object conteudo = linha.get(keyListaServico);
        try {
            // An empty cell becomes "". A numeric cell is truncated to int before
            // NumberUtils.formatZeroLeft is applied with width 4, so 7.09 is handled as 7. Any
            // other type is taken as its text.
            return conteudo == null ? "" : conteudo instanceof Double ? NumberUtils.formatZeroLeft(((Double) conteudo).intValue(), 4) : conteudo.toString();
        } catch (Exception ex) {
            throw erroLeituraConteudo("LISTA_SERVICO", conteudo);
        }
    }

    private String getCnae(Map<String, Object> linha) {
        String keyCnae = getKeyHeaderExcel(headerExcel, "CNAE");
        Object conteudo = linha.get(keyCnae);
        try {
            return conteudo == null ? "" : conteudo.toString();
        } catch (Exception ex) {
            throw erroLeituraConteudo("CNAE", conteudo);
        }
    }

    private YearMonth getCompetencia(Map<String, Object> linha) {
        String keyCompetencia = getKeyHeaderExcel(headerExcel, "COMPETENCIA");
        String conteudo = linha.get(keyCompetencia).toString();
        try {
            // The text must be a two-digit month, a slash and a four-digit year. Other layouts are
            // reported as a read error for COMPETENCIA.
            return YearMonth.parse(conteudo, DateTimeFormatter.ofPattern("MM/yyyy"));
        } catch (Exception ex) {
            throw erroLeituraConteudo("COMPETENCIA", conteudo);
        }
    }

    /**
     * This method only checks the row and adds nothing to the statement. Competence and deduction
     * are read first, so read errors surface before the activity lookup.
     */
    private void validacaoValoresProprio(QuadroDemonstrativoCreditoEntity quadroDemonstrativoCredito, Map<String, Object> linhaExcel) {
        YearMonth competencia = getCompetencia(linhaExcel);
        String cnae = getCnae(linhaExcel);
        String listaServico = getListaServico(linhaExcel);
        BigDecimal deducao = getDeducao(linhaExcel);

        // Ensures later streams over the list never see null.
        if (quadroDemonstrativoCredito.getListaValorProprio() == null) {
            quadroDemonstrativoCredito.setListaValorProprio(new HashSet<>());
        }

        Optional<AtividadeCorporativoEntity> atividadeCorporativo = localizaAtividade(cnae, listaServico);

        if (atividadeCorporativo.isEmpty()) {
            // The message names the CNAE when one is given, and otherwise the service-list code
            // that was used for the lookup.
            throw new ValidationException(BundleUtils.messageBundleParam("message.atividadeNaoEncontradoParaCnaeItemLista", StringUtils.isNullOrEmpty(cnae) ? listaServico : cnae));
        }
        validaPermissaoDeducao(competencia, deducao, atividadeCorporativo.get());
    }

    private void preencheValoresProprio(Map<String, Object> linhaExcel) {
        YearMonth competencia = getCompetencia(linhaExcel);
        if (quadroDemonstrativoCredito.getListaValorProprio() == null) {
            quadroDemonstrativoCredito.setListaValorProprio(new HashSet<>());
        }

        BigDecimal totalNf = getTotalNf(linhaExcel);
        BigDecimal deducao = getDeducao(linhaExcel);
        BigDecimal naoTributavel = getNaoTributavel(linhaExcel);
        BigDecimal aliquotaProprio = getAliquotaProprio(linhaExcel);
        BigDecimal issRetido = getIssRetido(linhaExcel);
        // Rows with the same competence accumulate in one ValorProprioEntity. Because a new one is
        // added to the list only when no entry for that month exists, this importer keeps at most
        // one per month.
        ValorProprioEntity valorProprio = quadroDemonstrativoCredito.getListaValorProprio()
                .stream()
                .filter(vp -> vp.getCompetencia().equals(competencia))
                .findAny()
                .orElse(valorProprioService.createEntity());
        valorProprio.setQuadroDemonstrativoCredito(quadroDemonstrativoCredito);
        valorProprio.setCompetencia(competencia);

        ValorProprioAtividadeEntity valorProprioAtividade = valorProprioAtividadeService.createEntity();
        valorProprioAtividade.setValorProprio(valorProprio);
        valorProprioAtividade.setTotalNota(totalNf);
        valorProprioAtividade.setValorDeducao(deducao);
        valorProprioAtividade.setValorServicoNaoTributavel(naoTributavel);
        valorProprioAtividade.setValorRetido(issRetido);

        String cnae = getCnae(linhaExcel);
        String listaServico = getListaServico(linhaExcel);

        // The activity is looked up again here because the validation pass keeps no results.
        Optional<AtividadeCorporativoEntity> atividadeCorporativo = localizaAtividade(cnae, listaServico);

        atividadeCorporativo.ifPresent(valorProprioAtividade::setAtividade);

        // When a service code is present, the matching service is attached and then passed with
        // the entry to ajustaAtividadeSemDuplicacao, which may change the entry's activity.
        if (!listaServico.isBlank()) {
            ServicoCorporativoRepository.getInstance().searchAnyBy(ServicoCorporativoEntity_.codigo, listaServico).ifPresent(s -> {
                valorProprioAtividade.setServico(s);
                ValorProprioAtividadeService.getInstance().ajustaAtividadeSemDuplicacao(valorProprioAtividade, s);
            });
        }

        // For values outside Simples Nacional, an activity already recorded by an earlier row of
        // the same month causes this entry to lose both activity and service. The check compares
        // against the looked-up activity, not any adjusted one, and runs before this entry is
        // added, so it only sees earlier rows.
        if (!valorProprio.isSimplesNacional()
              && atividadeCorporativo.isPresent()
              && isExisteCompetenciaComCnaeOuListaServico(competencia, atividadeCorporativo.get())) {
            valorProprioAtividade.setAtividade(null);
            valorProprioAtividade.setServico(null);
        }

        // The spreadsheet rate is applied only for Simples Nacional. Otherwise the entry keeps
        // whatever rate recalculaValores derives.
        if (valorProprio.isSimplesNacional()) {
            valorProprioAtividade.setAliquota(aliquotaProprio);
        }
        // The entry is recalculated before it is attached, and the month is recalculated after, so
        // the month's totals include this row.
        valorProprioAtividade.recalculaValores();

        valorProprio.addValorProprioAtividade(valorProprioAtividade);

        valorProprio.recalculaValores();
        // An entity found earlier is already in the set, so only a newly created month is added.
        if (quadroDemonstrativoCredito.getListaValorProprio()
              .stream()
              .noneMatch(vp -> vp.getCompetencia().equals(competencia))) {
            quadroDemonstrativoCredito.getListaValorProprio().add(valorProprio);
        }
    }

    /**
     * Scans only the values of the given month and compares activities with equals, skipping
     * entries whose activity was cleared.
     */
    private boolean isExisteCompetenciaComCnaeOuListaServico(YearMonth competencia, AtividadeCorporativoEntity atividadeCorporativo) {
        return quadroDemonstrativoCredito.getListaValorProprio()
              .stream()
              .filter(vp -> vp.getCompetencia().equals(competencia))
              .anyMatch(vp -> vp.getListaValorProprioAtividade()
                    .stream()
                    .filter(a -> a.getAtividade() != null)
                    .anyMatch(a -> a.getAtividade().equals(atividadeCorporativo)));
    }

    private Optional<AtividadeCorporativoEntity> localizaAtividade(String cnae, String listaServico) {
        // A blank CNAE falls back to the service code. The service is loaded with its activities
        // fetched and any one of them is returned, so a service with several activities yields an
        // arbitrary one.
        if (cnae == null || cnae.isBlank()) {
            return ServicoCorporativoJpqlBuilder.newInstance()
                  .fetchLeftJoin(ServicoCorporativoEntity_.atividades)
                  .where()
                  .equalsTo(ServicoCorporativoEntity_.codigo, listaServico)
                  .collect()
                  .single()
                  .getAtividades()
                  .stream()
                  .findAny();
        } else {
            // With a CNAE, any activity with that code is returned, or empty when none match.
            return AtividadeCorporativoJpqlBuilder.newInstance()
                  .where()
                  .equalsTo(AtividadeCorporativoEntity_.codigoCnae, cnae)
                  .collect()
                  .any();
        }
    }

    /**
     * Reverse lookup in the header: it returns the key whose value equals the column name, or ""
     * when no column matches. The getters then look that key up in the row.
     */
    private String getKeyHeaderExcel(Map<String, Object> header, String coluna) {
        return header.entrySet()
              .stream()
              .filter(es -> es.getValue().equals(coluna))
              .findAny()
              .map(Map.Entry::getKey)
              .orElse("");
    }
}
