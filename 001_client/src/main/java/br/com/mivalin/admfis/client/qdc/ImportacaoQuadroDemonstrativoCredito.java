/*
 * Shared steps for importing a credit table from a spreadsheet. The expected order is
 * validaFormatoArquivo, then carregaPlanilhaExcel, then carregaHeaderExcel, then
 * validaCamposHeaderExcel. Each row is kept as a map in planilhaExcel, and the first row becomes
 * headerExcel; validaPermissaoDeducao then checks individual values.
 */
package br.com.mivalin.admfis.client.qdc;

import br.com.mivalin.corporativo.atividade.AtividadeConfiguracaoCorporativoService;
import br.com.mivalin.corporativo.atividade.AtividadeCorporativoEntity;
import br.com.jarch.core.excel.ExcelUtils;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.util.DateUtils;

import java.io.IOException;
import java.math.BigDecimal;
import java.time.YearMonth;
import java.util.Collection;
import java.util.Map;
import java.util.Objects;

public class ImportacaoQuadroDemonstrativoCredito {

    protected Collection<Map<String, Object>> planilhaExcel;
    protected Map<String, Object> headerExcel;

    void carregaPlanilhaExcel(String nomeArquivo, byte[] excel) throws IOException {
        // Any name not ending in "xls" is read as xlsx, so the format check has to run first to
        // reject other files.
        planilhaExcel = nomeArquivo.toLowerCase().endsWith("xls")
                ? ExcelUtils.readXls(excel)
                : ExcelUtils.readXlsx(excel);
        // Drops rows in which every cell is null, so blank lines in the sheet produce no records.
        planilhaExcel.removeIf(es -> es.values().stream().allMatch(Objects::isNull));
    }

    void validaPermissaoDeducao(YearMonth competencia, BigDecimal deducao, AtividadeCorporativoEntity atividadeCorporativo) {
        boolean permiteDeducao = AtividadeConfiguracaoCorporativoService.getInstance().isPossuiDeducao(atividadeCorporativo, competencia.atDay(1));

        // Amounts up to 0.009 count as zero, so 0.005 passes while 0.01 fails for an activity that
        // does not allow deductions on the first day of the competence month.
        if (!permiteDeducao && deducao.doubleValue() > 0.009) {
            String dadosCnae = atividadeCorporativo.getCodigoCnae() + " - " + atividadeCorporativo.getNomeResumido();
            throw new ValidationException(BundleUtils.messageBundleParam("message.atividadeNaoPermiteDeducaoEm",
                    new String[]{dadosCnae, DateUtils.formatMMyyyy(competencia)}));
        }
    }

    void validaFormatoArquivo(String nomeArquivo) {
        // The suffix check ignores case, so "DADOS.XLSX" is accepted.
        if (!nomeArquivo.toLowerCase().endsWith("xls") && !nomeArquivo.toLowerCase().endsWith("xlsx")) {
            throw new ValidationException(BundleUtils.messageBundleParam("message.formatoArquivoInvalidoPermitidoSomenteXlsXlsx",
                    new String[]{nomeArquivo}));
        }
    }

    /**
     * Checks the header row's cell values, which are the column titles, not its map keys. Either
     * CNAE or LISTA_SERVICO is enough. headerExcel must already be loaded.
     */
    void validaCamposHeaderExcel() {
        if (!headerExcel.containsValue("COMPETENCIA")) {
            throw new ValidationException(BundleUtils.messageBundleParam("message.colunaNaoEncontrada",
                    new String[]{"COMPETENCIA"}));
        }
        if (!headerExcel.containsValue("CNAE") && !headerExcel.containsValue("LISTA_SERVICO")) {
            throw new ValidationException(BundleUtils.messageBundleParam("message.colunaNaoEncontrada",
                    new String[]{"CNAE ou LISTA_SERVICO"}));
        }
        if (!headerExcel.containsValue("TOTAL_NF")) {
            throw new ValidationException(BundleUtils.messageBundleParam("message.colunaNaoEncontrada",
                    new String[]{"TOTAL_NF"}));
        }
        if (!headerExcel.containsValue("DEDUCAO")) {
            throw new ValidationException(BundleUtils.messageBundleParam("message.colunaNaoEncontrada",
                    new String[]{"DEDUCAO"}));
        }
    }

    void carregaHeaderExcel() {
        // An empty sheet fails here with a validation error; otherwise the first row is taken as
        // the header.
        headerExcel = planilhaExcel.stream().findFirst().orElseThrow(() ->
                new ValidationException(BundleUtils.messageBundleParam("message.arquivoExcelVazio", new String[0])));
        // Removes every row containing the text COMPETENCIA, which includes the header itself, so
        // only data rows remain.
        planilhaExcel.removeIf(es -> es.containsValue("COMPETENCIA"));
    }

    /**
     * Returns the exception instead of throwing it, so callers write "throw
     * erroLeituraConteudo(...)".
     */
    protected ValidationException erroLeituraConteudo(String coluna, Object conteudo) {
        return new ValidationException("Erro na importação da Coluna: " + coluna + " Conteúdo: " + conteudo);
    }

}
