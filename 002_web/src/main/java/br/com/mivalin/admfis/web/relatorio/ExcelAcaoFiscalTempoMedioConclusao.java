/*
 * Builds a spreadsheet of fiscal actions with the dates that lead up to their conclusion, one row
 * per bean. A fixed header block comes first, and a single footer line built from caller-supplied
 * totals ends the sheet. generate uses one Excel builder and writes to the stream only after the
 * footer. The private helpers add and addSubTotal keep and print group sums in a shared map.
 */
package br.com.mivalin.admfis.web.relatorio;

import br.com.mivalin.admfis.client.relatorio.RelatorioAcaoFiscalTempoMedioConclusaoBean;
import br.com.mivalin.admfis.client.type.AgrupamentoImpressaoType;
import br.com.mivalin.core.acesso.UsuarioTO;
import br.com.mivalin.core.type.SistemaDsfType;
import br.com.mivalin.corporativo.parametro.ParametroNomePrefeitura;
import br.com.mivalin.corporativo.parametro.ParametroNomeSecretaria;
import br.com.jarch.core.excel.Excel;
import br.com.jarch.core.model.UserInformation;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.util.DateUtils;
import br.com.jarch.util.NumberUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ExcelAcaoFiscalTempoMedioConclusao {

    private ExcelAcaoFiscalTempoMedioConclusao() {
        //NÃO PRECISA DE INSTANCIA
    }

    /**
     * totalAcoesFiscais, totalDiasGastos and tempoMedio arrive already computed and only feed the
     * footer text; nothing in this method derives them from listData.
     */
    public static void generate(String nomeRelatorio,
                                Collection<RelatorioAcaoFiscalTempoMedioConclusaoBean> listData,
                                OutputStream outputStream,
                                String descricaoFiltro,
                                AgrupamentoImpressaoType agruparImpressao,
                                int totalAcoesFiscais,
                                long totalDiasGastos,
                                int quantidadeAcoesConcluidas,
                                double tempoMedio) throws IOException {
        // With no rows, nothing is built or written, not even the header; passing null instead
        // throws NullPointerException.
        if (listData.isEmpty()) {
            return;
        }

        // A single sheet named after the report collects every row; addLine ends the row currently
        // being filled.
        Excel excel = Excel.builder().createSheet(nomeRelatorio);
        // The header block places each label in column six and its value in column seven, with
        // empty cells in between.
        excel.addValueCell(ParametroNomePrefeitura.getInstance().getValue())
                .addValueCell("")
                .addValueCell("")
                .addValueCell("")
                .addValueCell("")
                .addValueCell(BundleUtils.messageBundle("label.sistema"))
                .addValueCell(SistemaDsfType.DSF_ADMFIS.getDescricao())
                .addLine();
        excel.addValueCell(ParametroNomeSecretaria.getInstance().getValue())
                .addValueCell("")
                .addValueCell("")
                .addValueCell("")
                .addValueCell("")
                .addValueCell(BundleUtils.messageBundle("label.emitido"))
                .addValueCell(DateUtils.formatddMMyyyyHHmm(LocalDateTime.now()))
                .addLine();
        // The user cell combines getCpfCnpjPrincipal and getNome with a hyphen, and the double
        // addLine leaves one empty row.
        UsuarioTO usuarioTO = UserInformation.getInstance().get(UsuarioTO.class);
        excel.addValueCell("")
                .addValueCell("")
                .addValueCell("")
                .addValueCell("")
                .addValueCell("")
                .addValueCell(BundleUtils.messageBundle("label.usuario"))
                .addValueCell(usuarioTO.getCpfCnpjPrincipal() + "-" + usuarioTO.getNome())
                .addLine()
                .addLine();

        excel.addValueCell(nomeRelatorio).addLine();
        excel.addValueCell(descricaoFiltro).addLine();

        // Grouping by ATIVIDADE_CNAE prepends an activity header, giving eleven columns instead of
        // ten; the matching test in the loop keeps the data rows aligned with it.
        if (agruparImpressao == AgrupamentoImpressaoType.ATIVIDADE_CNAE) {
            excel = excel.addValueCell(BundleUtils.messageBundle("label.atividade"));
        }
        excel.addValueCell(BundleUtils.messageBundle("label.acaoFiscal"))
                .addValueCell(BundleUtils.messageBundle("label.tipoProcedimento"))
                .addValueCell(BundleUtils.messageBundle("label.situacaoAcaoFiscal"))
                .addValueCell(BundleUtils.messageBundle("label.dataAbertura"))
                .addValueCell(BundleUtils.messageBundle("label.inscricaoMunicipal"))
                .addValueCell(BundleUtils.messageBundle("label.auditoresResponsaveis"))
                .addValueCell(BundleUtils.messageBundle("label.recepcaoOs"))
                .addValueCell(BundleUtils.messageBundle("label.tiaf"))
                .addValueCell(BundleUtils.messageBundle("label.teaf"))
                .addValueCell(BundleUtils.messageBundle("label.tempoParaConclusaoAcaoFiscal"))
                .addLine();

        Map<String, Object> totalGrupo = new HashMap<>();
        // Each bean becomes one row whose cells follow the header order, ending with
        // getTempoConclusaoAcaoFiscal.
        for (RelatorioAcaoFiscalTempoMedioConclusaoBean item : listData) {
            if (agruparImpressao == AgrupamentoImpressaoType.ATIVIDADE_CNAE) {
                excel = excel.addValueCell(item.getAtividade());
            }
            excel.addValueCell(item.getNumeroAcaoFiscal())
                    .addValueCell(item.getDescricaoTipoProcedimento())
                    .addValueCell(item.getSituacaoAcaoFiscal())
                    .addValueCell(item.getDataAbertura())
                    .addValueCell(item.getInscricaoMunicipal())
                    .addValueCell(item.getAuditorResponsavel())
                    .addValueCell(item.getDataRecepcaoAcaoFiscal())
                    .addValueCell(item.getDataCienciaTiaf())
                    .addValueCell(item.getDataCienciaTeaf())
                    .addValueCell(item.getTempoConclusaoAcaoFiscal())
                    .addLine();

        }
        // Fills the three parameters of label.linhaTotalizadoraRelatorioTempoMedio, each prefixed
        // with "#": totalAcoesFiscais 4 becomes "#4" and totalDiasGastos 120 becomes "#120", while
        // tempoMedio goes through NumberUtils.formatMoney first and appears in that method's
        // format rather than as a raw double.
        String textoFooter = BundleUtils.messageBundleParam("label.linhaTotalizadoraRelatorioTempoMedio", new String[]{"#" + totalAcoesFiscais, "#" + totalDiasGastos, "#"+ NumberUtils.formatMoney(tempoMedio)});
        // The footer directly follows the last data row, with no count row or per-auditor summary
        // in this report.
        excel.addValueCell(textoFooter).addLine();
        excel.build(outputStream);
    }

    /**
     * Writes a subtotal row from totalGrupo. pulaColuna decides whether the one blank cell comes
     * before the label or after quantidade, so the row width stays the same; missing keys yield
     * null cells.
     */
    private static void addSubTotal(Excel excel, Map<String, Object> totalGrupo, String descricaoGrupo, boolean pulaColuna) {
        if (pulaColuna) {
            excel.addValueCell("");
        }
        excel.addValueCell(BundleUtils.messageBundle("label.subTotal") + " " + descricaoGrupo)
                .addValueCell(totalGrupo.get("quantidade"));
        if (!pulaColuna) {
            excel.addValueCell("");
        }
        excel.addValueCell("")
                .addValueCell("")
                .addValueCell(totalGrupo.get("valorServico"))
                .addValueCell("")
                .addValueCell(totalGrupo.get("valorDeducao"))
                .addValueCell(totalGrupo.get("valorBaseCalculo"))
                .addValueCell(totalGrupo.get("valorIss"))
                .addLine();
        // Clearing here is what resets the sums between groups; values added after this call
        // belong to the next group.
        totalGrupo.clear();
    }

    /**
     * A key seen for the first time, or holding null, gets valor stored directly, and that value's
     * type is used for later sums.
     */
    private static void add(Map<String, Object> mapa, String key, Object valor) {
        if (mapa.get(key) != null) {
            if (BigDecimal.class.isAssignableFrom(mapa.get(key).getClass())) {
                // Adds BigDecimal values, so 3.10 plus 0.90 stores 4.00; any other valor type
                // throws ClassCastException.
                mapa.put(key, ((BigDecimal) mapa.get(key)).add((BigDecimal) valor));
            } else if (Integer.class.isAssignableFrom(mapa.get(key).getClass())) {
                // Adds Integer values by unboxing, so 7 plus 2 stores 9, and a null valor throws
                // NullPointerException; other stored types remain unchanged.
                mapa.put(key, (Integer) mapa.get(key) + (Integer) valor);
            }

        } else {
            mapa.put(key, valor);
        }
    }

}
