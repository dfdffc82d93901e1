/*
 * Imports the rows of a spreadsheet of withheld values into a QuadroDemonstrativoCreditoEntity,
 * first validating every row, then turning each row into a ValorRetidoAtividadeEntity grouped
 * under one ValorRetidoEntity per competence month. validacao loads the inherited planilhaExcel
 * and headerExcel that the getters and importacao read, so importaDadosExcel must call it first.
 * Unlike the own-value import, it requires an ALIQUOTA column, pads service codes to four digits,
 * and attaches only the activity to each entry.
 */
package br.com.mivalin.admfis.client.qdc;

import br.com.mivalin.corporativo.atividade.AtividadeCorporativoEntity;
import br.com.mivalin.corporativo.atividade.AtividadeCorporativoEntity_;
import br.com.mivalin.corporativo.atividade.AtividadeCorporativoJpqlBuilder;
import br.com.mivalin.corporativo.atividade.ServicoCorporativoEntity_;
import br.com.mivalin.corporativo.atividade.ServicoCorporativoJpqlBuilder;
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

class ImportacaoQuadroDemonstrativoCreditoRetidoExcel extends ImportacaoQuadroDemonstrativoCredito {

    /**
     * Both services come from the CDI container when the instance is built, so construction needs
     * a running CDI container.
     */
    private final ValorRetidoService valorRetidoService = CDI.current().select(ValorRetidoService.class).get();
    private final ValorRetidoAtividadeService valorRetidoAtividadeService = CDI.current().select(ValorRetidoAtividadeService.class).get();
    /**
     * Both passes read and change this entity's getListaValorRetido, setting it to an empty
     * HashSet when it is null.
     */
    private final QuadroDemonstrativoCreditoEntity quadroDemonstrativoCredito;

    public ImportacaoQuadroDemonstrativoCreditoRetidoExcel(QuadroDemonstrativoCreditoEntity quadroDemonstrativoCredito) {
        this.quadroDemonstrativoCredito = quadroDemonstrativoCredito;
    }

    /**
     * Every row is validated before any row is imported, so one bad row rejects the whole file
     * before any values are added.
     */
    public void importaDadosExcel(String nomeArquivo, byte[] excel) throws IOException {
        validacao(nomeArquivo, excel);
        importacao();
    }

    private void validacao(String nomeArquivo, byte[] excel) throws IOException {
        // Guards against importing withheld values into an entity that is not of the withheld
        // kind.
        if (!quadroDemonstrativoCredito.isRetido()) {
            throw new ValidationException(BundleUtils.messageBundle("message.importacaoPermitidaSomenteParaRetido"));
        }
        validaFormatoArquivo(nomeArquivo);
        carregaPlanilhaExcel(nomeArquivo, excel);
        carregaHeaderExcel();
        validaCamposHeaderExcel();
        // ALIQUOTA is the only column this import requires on top of those checked by
        // validaCamposHeaderExcel.
        if (!headerExcel.containsValue("ALIQUOTA")) {
            throw new ValidationException(BundleUtils.messageBundleParam("message.colunaNaoEncontrada", "ALIQUOTA"));
        }
        for (Map<String, Object> linhaExcel : planilhaExcel) {
            validacaoValoresRetido(quadroDemonstrativoCredito, linhaExcel);
        }
    }

    private void importacao() {
        for (Map<String, Object> linhaExcel : planilhaExcel) {
            preencheValoresRetido(linhaExcel);
        }
    }

    /**
     * The cell must be a Double: an empty cell fails on unboxing and text fails the cast, and both
     * are reported under ALIQUOTA.
     */
    private BigDecimal getAliquota(Map<String, Object> linha) {
        String coluna = getKeyHeaderExcel(headerExcel, "ALIQUOTA");
        Object conteudo = linha.get(coluna);
        try {
            return BigDecimal.valueOf((Double) conteudo);
        } catch (Exception ex) {
            throw erroLeituraConteudo("ALIQUOTA", conteudo);
        }
    }

    private BigDecimal getDeducao(Map<String, Object> linha) {
        String coluna = getKeyHeaderExcel(headerExcel, "DEDUCAO");
        Object conteudo = linha.get(coluna);
        try {
            return BigDecimal.valueOf((Double) conteudo);
        } catch (Exception ex) {
            throw erroLeituraConteudo("DEDUCAO", conteudo);
        }
    }

    private BigDecimal getTotalNf(Map<String, Object> linha) {
        String coluna = getKeyHeaderExcel(headerExcel, "TOTAL_NF");
        Object conteudo = linha.get(coluna);
        try {
            return BigDecimal.valueOf((Double) conteudo);
        } catch (Exception ex) {
            throw erroLeituraConteudo("TOTAL_NF", conteudo);
        }
    }

    /**
     * A non-blank code is parsed as a number, cut to an int and formatted to width 4, so a numeric
     * cell read as 105.0 becomes 105 first, and 14.7 becomes 14. Text that is not a number is
     * reported under LISTA_SERVICO. Both passes use this value, so lookups always see the
     * formatted code.
     */
    private String getListaServico(Map<String, Object> linha) {
        String coluna = getKeyHeaderExcel(headerExcel, "LISTA_SERVICO");
        String conteudo = linha.get(coluna) == null ? "" : linha.get(coluna).toString();
        try {
            if (!conteudo.isBlank()) {
                conteudo = NumberUtils.formatZeroLeft(Double.valueOf(conteudo).intValue(), 4);
            }
            return conteudo;
        } catch (Exception ex) {
            throw erroLeituraConteudo("LISTA_SERVICO", conteudo);
        }
    }

    private String getCnae(Map<String, Object> linha) {
        String coluna = getKeyHeaderExcel(headerExcel, "CNAE");
        Object conteudo = linha.get(coluna);
        try {
            return conteudo == null ? "" : conteudo.toString();
        } catch (Exception ex) {
            throw erroLeituraConteudo("CNAE", conteudo);
        }
    }

    /**
     * Accepts only MM/yyyy text, month first.
     */
    private YearMonth getCompetencia(Map<String, Object> linha) {
        String coluna = getKeyHeaderExcel(headerExcel, "COMPETENCIA");
        String conteudo = linha.get(coluna).toString();
        try {
            return YearMonth.parse(conteudo, DateTimeFormatter.ofPattern("MM/yyyy"));
        } catch (Exception ex) {
            throw erroLeituraConteudo("COMPETENCIA", conteudo);
        }
    }

    /**
     * Only checks the row; apart from setting an empty set when the list is null, it changes
     * nothing. The message names the service code when the CNAE is empty.
     */
    private void validacaoValoresRetido(QuadroDemonstrativoCreditoEntity quadroDemonstrativoCredito, Map<String, Object> linhaExcel) {
        YearMonth competencia = getCompetencia(linhaExcel);
        String cnae = getCnae(linhaExcel);
        String listaServico = getListaServico(linhaExcel);
        BigDecimal deducao = getDeducao(linhaExcel);

        if (quadroDemonstrativoCredito.getListaValorRetido() == null) {
            quadroDemonstrativoCredito.setListaValorRetido(new HashSet<>());
        }

        Optional<AtividadeCorporativoEntity> atividadeCorporativo = localizaAtividade(cnae, listaServico);

        if (atividadeCorporativo.isEmpty()) {
            throw new ValidationException(BundleUtils.messageBundleParam("message.atividadeNaoEncontradoParaCnaeItemLista", StringUtils.isNullOrEmpty(cnae) ? listaServico : cnae));
        }
        validaPermissaoDeducao(competencia, deducao, atividadeCorporativo.get());
    }

    /**
     * All cells are read before anything changes, so a read error leaves the entity as it was for
     * this row.
     */
    private void preencheValoresRetido(Map<String, Object> linhaExcel) {
        YearMonth competencia = getCompetencia(linhaExcel);
        String cnae = getCnae(linhaExcel);
        String listaServico = getListaServico(linhaExcel);
        BigDecimal totalNf = getTotalNf(linhaExcel);
        BigDecimal deducao = getDeducao(linhaExcel);
        BigDecimal aliquota = getAliquota(linhaExcel);

        if (quadroDemonstrativoCredito.getListaValorRetido() == null) {
            quadroDemonstrativoCredito.setListaValorRetido(new HashSet<>());
        }

        // The entity already holding this month is reused; if none exists, the one from
        // createEntity is used.
        ValorRetidoEntity valorRetido = quadroDemonstrativoCredito.getListaValorRetido()
                .stream()
                .filter(vp -> vp.getCompetencia().equals(competencia))
                .findAny()
                .orElse(valorRetidoService.createEntity());
        valorRetido.setQuadroDemonstrativoCredito(quadroDemonstrativoCredito);
        valorRetido.setCompetencia(competencia);

        ValorRetidoAtividadeEntity valorRetidoAtividade = valorRetidoAtividadeService.createEntity();
        valorRetidoAtividade.setValorRetido(valorRetido);
        Optional<AtividadeCorporativoEntity> atividadeCorporativo = localizaAtividade(cnae, listaServico);

        // When no activity resolves, the entry is still added with no activity, though validation
        // rejects that case first.
        atividadeCorporativo.ifPresent(valorRetidoAtividade::setAtividade);
        valorRetidoAtividade.setTotalNota(totalNf);
        valorRetidoAtividade.setValorDeducao(deducao);
        valorRetidoAtividade.setAliquota(aliquota);

        // The entry is recalculated before it is added and the parent after, so the parent's
        // totals include this row.
        valorRetidoAtividade.recalculaValores();
        valorRetido.addValorRetidoAtividade(valorRetidoAtividade);
        valorRetido.recalculaValores();

        // True only on the month's first row; later rows change the instance already in the set.
        if (quadroDemonstrativoCredito.getListaValorRetido()
                .stream()
                .noneMatch(vp -> vp.getCompetencia().equals(competencia))) {
            quadroDemonstrativoCredito.getListaValorRetido().add(valorRetido);
        }
    }

    /**
     * A blank CNAE searches by service code; an unknown code and a service with no activities both
     * give an empty Optional, which validation reports. Otherwise any activity with a matching
     * codigoCnae is returned.
     */
    private Optional<AtividadeCorporativoEntity> localizaAtividade(String cnae, String listaServico) {
        if (cnae == null || cnae.isBlank()) {
            return ServicoCorporativoJpqlBuilder.newInstance()
                    .fetchLeftJoin(ServicoCorporativoEntity_.atividades)
                    .where()
                    .equalsTo(ServicoCorporativoEntity_.codigo, listaServico)
                    .collect()
                    .any()
                    .flatMap(servicoCorporativoEntity -> servicoCorporativoEntity.getAtividades().stream().findAny());
        } else {
            return AtividadeCorporativoJpqlBuilder.newInstance()
                    .where()
                    .equalsTo(AtividadeCorporativoEntity_.codigoCnae, cnae)
                    .collect()
                    .any();
        }
    }

    /**
     * Finds the header key whose column name equals coluna, or "" when no column matches.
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
