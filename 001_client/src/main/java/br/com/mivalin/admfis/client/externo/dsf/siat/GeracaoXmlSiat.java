/*
 * Builds the XML request for an infraction notice sent to SIAT from one AndamentoEntity and its
 * AndamentoCienciaEntity. geraXml produces output only when PrefeituraUtils.isTeresina() and the
 * andamento is an AI/NLD/TCD case; otherwise it returns an empty string. It writes the header
 * fields, then the optional receiver fields, then one parcela per grouped competence for
 * principal-obligation cases, and last a penalty parcela when isAiTcd holds. The XML is built by
 * plain string concatenation, and only the receiver name is escaped; the finished text is logged
 * before it is returned.
 */
package br.com.mivalin.admfis.client.externo.dsf.siat;

import br.com.mivalin.admfis.client.andamento.AndamentoCienciaEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoService;
import br.com.mivalin.core.util.PrefeituraUtils;
import br.com.jarch.util.LogUtils;
import br.com.jarch.util.NumberUtils;

import java.math.BigDecimal;
import java.time.format.DateTimeFormatter;

public class GeracaoXmlSiat {
    private final AndamentoEntity andamento;
    /**
     * geraXml reads this object's ciência date without a null check, so on the Teresina path it
     * must be non-null and carry a date; only preencheRecebedorCiencia tolerates null.
     */
    private final AndamentoCienciaEntity ciencia;

    public GeracaoXmlSiat(AndamentoEntity andamento, AndamentoCienciaEntity ciencia) {
        this.andamento = andamento;
        this.ciencia = ciencia;
    }

    public AndamentoEntity getAndamento() {
        return andamento;
    }

    public AndamentoCienciaEntity getCiencia() {
        return ciencia;
    }

    public String geraXml(String tipoEnvio) {
        if (PrefeituraUtils.isTeresina() && andamento.isAiNldTcd()) {
            // The defaults cover the case without a principal obligation: one item, type "2".
            int quantidadeParcela = 1;
            String tipoAutoInfracao = "2";
            if (andamento.isAiNldTcdObrigacaoPrincipal()) {
                // With a principal obligation there is one parcela per competence, and a TCD adds
                // one more for the penalty. For example, 3 competences plus TCD gives 4, so the
                // penalty parcela is numbered 4 after items 1 to 3.
                quantidadeParcela = andamento.getQuantidadeCompetenciasListaValores();
                tipoAutoInfracao = andamento.isNld() ? "3" : "1";
                if (andamento.isAiTcd()) {
                    quantidadeParcela += 1;
                }
            }

            BigDecimal totalInfracao = andamento.getTotalInfracao();
            // The total is the infraction amount plus the owed values, e.g. 100.00 + 250.50 =
            // 350.50. It is written as BigDecimal.toString, so the scale is kept as computed.
            BigDecimal totalAutoInfracao = totalInfracao.add(andamento.getSomaValoresDevido());

            final String inscricaoMunicipal = andamento.getOrdemServico().getInscricaoMunicipal();
            // The notice number joins the andamento code with the first character of the papel de
            // trabalho sigla, so the sigla must not be empty. dataProcesso reuses the lavratura
            // date, and dataCalculo and dataAutoInfracao both use the ciência date.
            String xmlEnvio =
                    "<entrada>" +
                            "   <autoInfracao>" +
                            "     <numeroArquivo>00001</numeroArquivo>" +
                            "     <tipoArquivo>" + tipoEnvio + "</tipoArquivo>" +
                            "     <codigoBarras>S</codigoBarras>" + // Fixo
                            "     <inscricaoMunicipal>" + inscricaoMunicipal + "</inscricaoMunicipal>" +
                            "     <numeroAutoInfracao>" + andamento.getCodigo() + andamento.getPapelTrabalho().getSigla().substring(0, 1) + "</numeroAutoInfracao>" +
                            "     <tipoAutoInfracao>" + tipoAutoInfracao + "</tipoAutoInfracao>" +
                            "     <dataLavratura>" + andamento.getDataLavratura().format(DateTimeFormatter.ofPattern("ddMMyyyy")) + "</dataLavratura>" +
                            "     <qtdeDiasNotificacao>10</qtdeDiasNotificacao>" + // Fixo
                            "     <numeroProcesso>" + andamento.getOrdemServico().getCodigoProtocolo() + "</numeroProcesso>" +
                            "     <dataProcesso>" + andamento.getDataLavratura().format(DateTimeFormatter.ofPattern("ddMMyyyy")) + "</dataProcesso>" +
                            "     <numeroOrdemServico>" + andamento.getOrdemServico().getCodigo() + "</numeroOrdemServico> " +
                            preencheRecebedorCiencia() +
                            "    <totalParcela>" + quantidadeParcela + "</totalParcela>" +
                            "     <valorTotalLancado>" + totalAutoInfracao + "</valorTotalLancado>" +
                            "     <valorTotalLancadoMoeda>" + totalAutoInfracao + "</valorTotalLancadoMoeda>" +
                            "     <valorTotalCorrecaoMonetaria>0.00</valorTotalCorrecaoMonetaria>" + // Fixo
                            "     <valorTotalJurosMora>0.00</valorTotalJurosMora>" + // Fixo
                            "     <valorTotalMultaMora>0.00</valorTotalMultaMora>" + // Fixo
                            "     <dataCalculo>" + ciencia.getDataHoraCiencia().format(DateTimeFormatter.ofPattern("ddMMyyyy")) + "</dataCalculo>" +
                            "       <dataAutoInfracao>" +
                            "          <data>" + ciencia.getDataHoraCiencia().format(DateTimeFormatter.ofPattern("ddMMyyyy")) + "</data>" +
                            "          <tipoDataAutoInfracao>1</tipoDataAutoInfracao>" + // Fixo
                            "        </dataAutoInfracao> ";

            // Competence parcelas are appended before the penalty parcela so that item numbers
            // ascend in document order.
            xmlEnvio += geraConteudoMovimentoEconomico();
            xmlEnvio += geraConteudoMultaPenal(quantidadeParcela, totalInfracao);

            xmlEnvio += "  </autoInfracao> </entrada> ";

            LogUtils.generate("===== XML ENVIO SIAT =====");
            LogUtils.generate(xmlEnvio);
            return xmlEnvio;
        }

        return "";
    }

    /**
     * Uses the competence-grouped values from AndamentoService for principal-obligation cases
     * only, one parcela element each.
     */
    private String geraConteudoMovimentoEconomico() {
        if (andamento.isAiNldTcdObrigacaoPrincipal()) {
            StringBuilder sbParcela = new StringBuilder("");

            int i = 0;
            for (ValorParcela valorQuadro : AndamentoService.getInstance().geraListaValorAgrupadoPorCompetencia(andamento)) {
                // The counter is incremented before use, so items are numbered from 1. This
                // matches the count used in geraXml, provided the grouped list has the same size
                // as getQuantidadeCompetenciasListaValores.
                i++;

                // mesReferencia is the bare month number, so March is written as 3, not 03. Each
                // item is type 3, and valorLancado equals valorLancadoMoeda.
                sbParcela.append(
                        "      <parcela>" +
                                "         <numeroItemAutoInfracao>" + i + "</numeroItemAutoInfracao>" +
                                "         <tipoItemAutoInfracao>3</tipoItemAutoInfracao>" +
                                "         <mesReferencia>" + valorQuadro.getCompetencia().getMonthValue() + "</mesReferencia>" +
                                "         <anoReferencia>" + valorQuadro.getCompetencia().getYear() + "</anoReferencia>" +
                                "         <dataVencimento>" + valorQuadro.getDataVencimento().format(DateTimeFormatter.ofPattern("ddMMyyyy")) + "</dataVencimento>" +
                                "         <tributo>" + valorQuadro.getCodigoTributo() + "</tributo>" +
                                "         <valorLancado>" + valorQuadro.getValorDevido() + "</valorLancado>" +
                                "         <valorLancadoMoeda>" + valorQuadro.getValorDevido() + "</valorLancadoMoeda>" +
                                "         <valorCorrecaoMonetaria>0.00</valorCorrecaoMonetaria>" +
                                "         <valorJurosMora>0.00</valorJurosMora>" +
                                "         <valorMultaMora>0.00</valorMultaMora>" +
                                "       </parcela> "
                );
            }

            return sbParcela.toString();
        }
        return "";
    }

    private String geraConteudoMultaPenal(int quantidadeParcela, BigDecimal totalInfracao) {
        // Only TCD cases get the penalty item (type 2). Its item number is the total parcela count
        // from geraXml, which makes it the last item.
        if (andamento.isAiTcd()) {
            Long codigoTributoMultaPenal = AndamentoService.getInstance().geraCodigoTributoMultaPenal(andamento);
            // The due date is 30 days after the ciência date and time, e.g. a ciência on day 10 of
            // a 31-day month falls due on day 9 of the next month.
            String dataVencimento = ciencia.getDataHoraCiencia().plusDays(30).format(DateTimeFormatter.ofPattern("ddMMyyyy"));

            return
                    "      <parcela>" +
                            "         <numeroItemAutoInfracao>" + quantidadeParcela + "</numeroItemAutoInfracao>" +
                            "         <tipoItemAutoInfracao>2</tipoItemAutoInfracao>" +
                            "         <dataVencimento>" + dataVencimento + "</dataVencimento>" +
                            "         <tributo>" + codigoTributoMultaPenal + "</tributo>" +
                            "         <valorLancado>" + totalInfracao + "</valorLancado>" +
                            "         <valorLancadoMoeda>" + totalInfracao + "</valorLancadoMoeda>" +
                            "         <valorCorrecaoMonetaria>0.00</valorCorrecaoMonetaria>" +
                            "         <valorJurosMora>0.00</valorJurosMora>" +
                            "         <valorMultaMora>0.00</valorMultaMora>" +
                            "       </parcela> ";
        }
        return "";
    }

    /**
     * Returns an empty string when there is no ciência. Otherwise it emits, in order, dataCiencia,
     * cpfRecebedor and nomeRecebedor, each only when its value is non-null.
     */
    private String preencheRecebedorCiencia() {
        if (ciencia == null) {
            return "";
        }

        String retorno = "";

        if (ciencia.getDataHoraCiencia() != null) {
            retorno += "    <dataCiencia>" + ciencia.getDataHoraCiencia().format(DateTimeFormatter.ofPattern("ddMMyyyy")) + "</dataCiencia> ";
        }
        if (ciencia.getCpf() != null) {
            // The CPF goes through NumberUtils.onlyNumber before it is written.
            retorno += "    <cpfRecebedor>" + NumberUtils.onlyNumber(ciencia.getCpf()) + "</cpfRecebedor> ";
        }
        if (ciencia.getNome() != null) {
            // The name is the one free-text value here, so it is the one passed through escapeXml.
            retorno += "    <nomeRecebedor>" + escapeXml(ciencia.getNome()) + "</nomeRecebedor> ";
        }
        return retorno;
    }

    // Escapa caracteres especiais de XML em conteudo de elemento
    private static String escapeXml(String valor) {
        // The ampersand is replaced first so that the entities added by the later replacements are
        // not escaped a second time; for example, "A<B" becomes "A&lt;B", not "A&amp;lt;B".
        return valor.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
