/*
 * Builds a summary of the taxes and periods covered by one service order, as HTML or as plain text
 * depending on adicionaTagHtml. textoTributoPeriodoFiscalizado first checks whether any item has
 * an effective start date. That one flag picks the heading label and which pair of dates is
 * printed for every item. The HTML path writes a subject header, an in-progress marker and a
 * procedure line before the item list, while the plain path writes only the heading from
 * geraTextoPeriodoEfetivoDesignado. The two message helpers return empty text when the procedure
 * type is null.
 */
package br.com.mivalin.admfis.client.util;

import br.com.mivalin.core.admfis.ProcedimentoType;
import br.com.mivalin.corporativo.fiscalizacao.FiscalizacaoTributo;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.util.DateUtils;

import java.util.Collection;

import org.apache.commons.lang3.StringEscapeUtils;

public class FormatacaoOrdemServicoFiscalizadaUtils {

    public static String textoTributoPeriodoFiscalizado(String dadosUltimoSujeitoPassivo,
                                                        String dadosSujeitoPassivo,
                                                        String codigoOrdemServico,
                                                        ProcedimentoType tipoProcedimento,
                                                        Collection<? extends FiscalizacaoTributo> fiscalizacoes,
                                                        boolean adicionaTagHtml){

        StringBuilder mensagem = new StringBuilder();
        String quebraDeLinha = "<br/>";
        // A single item with an effective start is enough to switch every item to its effective
        // dates and to the executed-period heading.
        boolean temPeriodoEfetivo = fiscalizacoes.stream().anyMatch(f -> f.getDataInicioEfetivo() != null);

        if(adicionaTagHtml) {
            // In HTML mode dadosUltimoSujeitoPassivo must be non-null; the escaped subject header
            // is written only when it differs from dadosSujeitoPassivo.
            if(!dadosUltimoSujeitoPassivo.equals(dadosSujeitoPassivo)){
                mensagem.append("<h3 style=\"padding-left: 10px\">" + StringEscapeUtils.escapeHtml4(dadosSujeitoPassivo) + "</h3>");
            }

            String textoEmAndamento = geraTextoHtmlPeriodoEfetivoAndamento(temPeriodoEfetivo);

            mensagem.append("<b>" + codigoOrdemServico + textoEmAndamento + "</b>");
            mensagem.append(quebraDeLinha);
            mensagem.append("&nbsp;&nbsp;&nbsp;. ");

            if (temPeriodoEfetivo){
                mensagem.append("<b>" + getMessagePeriodo(tipoProcedimento) + "</b>");
            } else {
                mensagem.append("<b>" + BundleUtils.messageBundle("label.periodoDesignado") + "</b>");
            }
            mensagem.append(quebraDeLinha);

            // The procedure line appears only in HTML mode, and only when a type is given.
            if (tipoProcedimento != null){
                mensagem.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;- <b>" + BundleUtils.messageBundle("label.procedimento") + "</b>: ");
                mensagem.append(tipoProcedimento.getDescricao());
                mensagem.append(quebraDeLinha);
            }
        } else{
            // Plain mode begins with the heading alone, which is empty when an effective period
            // exists but the type is null.
            geraTextoPeriodoEfetivoDesignado(mensagem, tipoProcedimento, temPeriodoEfetivo);
        }

        for (FiscalizacaoTributo fiscalizacao : fiscalizacoes) {
            if (adicionaTagHtml){
                mensagem.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;- ");
            } else if (!mensagem.toString().isEmpty()){
                mensagem.append(": ");
            }

            mensagem.append((adicionaTagHtml ? "<b>" : "") + fiscalizacao.getDescricaoTributo() + (adicionaTagHtml ? "</b>" : ""));
            mensagem.append(" ");

            // Once the flag is set, effective dates are printed for each item, whatever that
            // item's own effective values are.
            if (temPeriodoEfetivo){
                mensagem.append(BundleUtils.messageBundle("label.de") + ": " + DateUtils.formatMMyyyy(fiscalizacao.getDataInicioEfetivo()) + " " +
                        BundleUtils.messageBundle("label.a") + " " + DateUtils.formatMMyyyy(fiscalizacao.getDataFimEfetivo()));
            } else {
                mensagem.append(BundleUtils.messageBundle("label.de") + ": " + DateUtils.formatMMyyyy(fiscalizacao.getDataInicio()) + " " +
                        BundleUtils.messageBundle("label.a") + " " + DateUtils.formatMMyyyy(fiscalizacao.getDataFim()));
            }

            if (adicionaTagHtml){
                mensagem.append(quebraDeLinha);
            }
        }

        if (adicionaTagHtml) {
            // Only the HTML result is wrapped in an indented div; plain text is returned as built.
            return "<div style=\"padding-left: 10px\">" + mensagem + "</div>";
        } else {
            return mensagem.toString();
        }
    }

    /**
     * Uses the procedure's effective-period message when an effective period exists, else the
     * designated-period label; HTML mode uses the executed-period message instead.
     */
    private static void geraTextoPeriodoEfetivoDesignado(StringBuilder mensagem, ProcedimentoType tipoProcedimento, boolean temPeriodoEfetivo){
        if(temPeriodoEfetivo) {
            mensagem.append(getMessagePeriodoEfetivo(tipoProcedimento));
        } else {
            mensagem.append(BundleUtils.messageBundle("label.periodoDesignado"));
        }
    }

    /**
     * Returns the red in-progress suffix only when no effective period exists, otherwise an empty
     * string.
     */
    private static String geraTextoHtmlPeriodoEfetivoAndamento(boolean temPeriodoEfetivo){
        String textoEmAndamento = "";
        if (!temPeriodoEfetivo) {
            textoEmAndamento = " - <font color=\"red\">" + BundleUtils.messageBundle("label.emAndamento") + "</font>";
        }
        return textoEmAndamento;
    }

    private static String getMessagePeriodoEfetivo(ProcedimentoType tipoProcedimento){
        return tipoProcedimento == null ? "" : tipoProcedimento.getMensagemPeriodoEfetivo();
    }

    private static String  getMessagePeriodo(ProcedimentoType tipoProcedimento){
        return tipoProcedimento == null ? "" : tipoProcedimento.getMensagemPeriodoExecutado();
    }
}
