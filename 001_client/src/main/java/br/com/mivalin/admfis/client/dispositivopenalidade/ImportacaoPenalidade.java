/*
 * Imports a spreadsheet of obligation and penalty legal provisions in two passes over the same
 * rows, logging progress and per-cell errors to the LogService execution. importa loads the
 * workbook and checks that the first row has exactly 16 columns. It then inserts one obligation
 * per data row, and afterwards one penalty per row, linked to the obligation found by that row's
 * obligation description, legal text and start date. The cell getters share mutable state:
 * rowPlain holds the current row and numberColumn the column being read, which error formatting
 * uses to name the cell. Errors make importa throw only after both passes have run.
 */
package br.com.mivalin.admfis.client.dispositivopenalidade;

import br.com.mivalin.admfis.client.dispositivoobrigacao.DispositivoObrigacaoEntity;
import br.com.mivalin.admfis.client.dispositivoobrigacao.DispositivoObrigacaoRepository;
import br.com.mivalin.admfis.client.dispositivoobrigacao.DispositivoObrigacaoService;
import br.com.mivalin.admfis.client.type.CalculoType;
import br.com.mivalin.admfis.client.type.ExecucaoAdmfisType;
import br.com.mivalin.admfis.client.type.InfracaoType;
import br.com.mivalin.admfis.client.type.ObrigacaoType;
import br.com.jarch.core.crud.batch.LogService;
import br.com.jarch.core.excel.ExcelUtils;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.util.DateUtils;
import br.com.jarch.util.LogUtils;

import java.io.IOException;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.DateUtil;

import static br.com.jarch.core.util.BundleUtils.messageBundle;
import static br.com.jarch.util.StringUtils.isNullOrEmpty;

class ImportacaoPenalidade {

	/**
	 * Rows as maps keyed by the column index written as a string ("0" to "15"); the first entry is
	 * the header row.
	 */
	private Collection<Map<String, Object>> plain;
	private Map<String, Object> header;
	private Map<String, Object> rowPlain;
	/**
	 * 1-based position of the current row, with the header counted as row 1.
	 */
	private int numberRow;
	/**
	 * Column being read, set by each getter before it touches the cell; it is -1 while inserting,
	 * so repository errors are logged without a column prefix.
	 */
	private int numberColumn;
	/**
	 * Errors summed over both passes and never reset, so the second pass starts from the first
	 * pass's count.
	 */
	private int countErrors;
	/**
	 * Set by addError; the row's other cells are still read and reported, but its insert is
	 * skipped.
	 */
	private boolean rowHasError;
	private boolean plainHasError;
	private byte[] excel;
	private String nomeArquivo;

	/**
	 * The steps must run in this order: the header check needs plain loaded, and the penalty pass
	 * looks up obligations inserted by the first pass.
	 */
	public void importa(String nomeArquivo, byte[] excel) {
		this.nomeArquivo = nomeArquivo;
		this.excel = excel;

		try {
			LogService.getInstance().startExecution(
					ExecucaoAdmfisType.IMPORTACAO_PENALIDADE.getCodigo(),
					ExecucaoAdmfisType.IMPORTACAO_PENALIDADE.getDescricao());

			carregaPlanilha();

			carregaHeader();

			importaDispositivoObrigacao();

			importaDispositivoPenalidade();

			// Errors are only collected during the passes and become a failure here, once every
			// row has been tried or the error limit has stopped the loops.
			if (plainHasError) {
				if (isQuantidadeErrosExcedido()) {
					LogService.getInstance().addLog(messageBundle("message.quantidadeErroExcedidoImportacaoInterrompida"));
				}
				throw new ValidationException(messageBundle("message.erroImportacaoArquivoExcel"));
			}

			LogService.getInstance().success();
		} catch (Exception ex) {
			LogService.getInstance().addLog(ex.getMessage());
			LogService.getInstance().error();
			throw new ValidationException(ex.getMessage());
		}

	}

	/**
	 * Strictly greater than 100: the loops stop at the first row reached after the 101st error.
	 */
	private boolean isQuantidadeErrosExcedido() {
		return countErrors > 100;
	}

	private void carregaHeader() {
		// An empty sheet makes orElseThrow throw NoSuchElementException, which importa logs and
		// rethrows.
		header = plain.stream().findFirst().orElseThrow();

		if (header.size() != 16) {
			List<String> columns = new ArrayList<>();

			for (int i = 0; i < header.size(); i++) {
				columns.add(header.get("" + i).toString());
			}

			throw new ValidationException("Quantidade de Coluna(s) INVÁLIDAS. \n" +
									   "Esperado (16): \n" +
									   "1-TRIBUTO, 2-TIPO OBRIGAÇÃO, 3-DESCRIÇÃO RESUMIDA OBRIGAÇÃO, 4-DISPOSITIVO OBRIGAÇÃO, " +
									   "5-DATA INICIAL OBRIGAÇÃO, 6-DATA FINAL OBRIGAÇÃO, 7-DESCRIÇÃO RESUMIDA PENALIDADE, 8-DISPOSITIVO PENALIDADE, " +
									   "9-VALOR MULTA, 10-VALOR MINIMO, 11-VALOR MÁXIMO, 12-REINCIDENCIA, 13-DATA INICIAL PENALIDADE, 14-DATA FINAL PENALIDADE, " +
									   "15-TIPO VALOR e 16-TIPO OBRIGAÇÃO\n" +
									   "Encontrado (" +  header.size() +  "): \n" +
									   String.join(", ", columns));
		}
	}

	private void formatErroAndAddLog(Exception ex) {
		String message;

		// Getters report missing or unparsable cells through a NullPointerException, so this
		// branch gives the "required or invalid" text and appends the raw value when there is one,
		// for example [abc] for text in a number column.
		if (NullPointerException.class.isAssignableFrom(ex.getClass())) {
			Object valorColuna = rowPlain.get("" + numberColumn );
			message = "Preenchimento OBRIGATÓRIO ou CONTEÚDO INVÁLIDO" + (valorColuna == null ? "" : " [" + valorColuna + "]");
		} else {
			message = ex.getMessage();
		}

		// When numberColumn is -1 the message is logged bare; otherwise it is prefixed with the
		// row number and the header cell's text for that column.
		if (numberColumn >= 0) {
			Object nomeColuna = header.get("" + numberColumn);
			message = "ERRO LINHA: " + numberRow + " - Nome Coluna: " + nomeColuna + " - ERRO: " + message;
		}

		LogService.getInstance().addLog(message);
	}

	private void importaDispositivoObrigacao() {
		numberRow = 0;
		for (Map<String, Object> rowPlainActual : plain) {
			if (isQuantidadeErrosExcedido()) {
				break;
			}

			numberRow++;

			if (numberRow == 1) {
				continue;
			}

			// Exceptions not caught by the getters, such as a non-text cell cast to String, and
			// failures from the insert are logged and counted here, and the loop goes on to the
			// next row.
			try {
				LogUtils.generate("Processando Linha: " + numberRow);
				rowPlain = rowPlainActual;
				rowHasError = false;

				DispositivoObrigacaoEntity dispositivoObrigacao = DispositivoObrigacaoService.getInstance().createEntity();

				dispositivoObrigacao.setDescricaoResumida(getDescricaoResumidaDispositivoObrigacao());
				dispositivoObrigacao.setCaptulacaoLegal(getDispositivoObrigacao());
				dispositivoObrigacao.setInicioVigencia(getInicioVigenciaDispositivoObrigacao());
				dispositivoObrigacao.setFimVigencia(getFimVigenciaDispositivoObrigacao());

				incluiDispositivoObrigacao(dispositivoObrigacao);
			} catch (Exception ex) {
				if(numberRow == 1) {
					LogService.getInstance().addLog("ERRO na Leitura do HEADER");
					return;
				} 
				formatErroAndAddLog(ex);
				plainHasError = true;
				countErrors++;
			}
		}
	}


	private void incluiDispositivoObrigacao(DispositivoObrigacaoEntity dispositivoObrigacao) {
		// Reset before the repository calls so that any failure here is logged without a column
		// name.
		numberColumn = -1;

		if (rowHasError) {
			return;
		}

		// An obligation with the same description, legal text and start date is skipped silently,
		// whether it came from an earlier import or an earlier row.
		if (DispositivoObrigacaoRepository.getInstance().existePor(
				dispositivoObrigacao.getDescricaoResumida(),
				dispositivoObrigacao.getCaptulacaoLegal(),
				dispositivoObrigacao.getInicioVigencia())) {
			return;
		}

		DispositivoObrigacaoService.getInstance().insert(dispositivoObrigacao);
	}

	/**
	 * The end date is optional: an empty or unreadable cell yields null without logging an error,
	 * unlike the start date.
	 */
	private LocalDate getFimVigenciaDispositivoObrigacao() {
		numberColumn = 5;
		try {
			return getLocalDate();
		} catch (Exception ex) {
			return null;
		}
	}

	private LocalDate getInicioVigenciaDispositivoObrigacao() {
		numberColumn = 4;
		try {
			return getLocalDate();
		} catch (Exception ex) {
			addError();
			return null;
		}
	}

	private String getDispositivoObrigacao() {
		numberColumn = 3;
		String captulacaoLegal = (String) rowPlain.get("" + numberColumn);
		if (isNullOrEmpty(captulacaoLegal)) {
			addError();
		}
		return captulacaoLegal;
	}

	private String getDescricaoResumidaDispositivoObrigacao() {
		numberColumn = 2;
		String descricaoResumida = (String) rowPlain.get("" + numberColumn);
		if (isNullOrEmpty(descricaoResumida)) {
			addError();
		}
		return descricaoResumida;
	}

	private void importaDispositivoPenalidade() {

		numberRow = 0;
		for (Map<String, Object> rowPlainActual : plain) {
			if (isQuantidadeErrosExcedido()) {
				break;
			}

			numberRow++;

			if (numberRow == 1) {
				continue;
			}

			try {
				LogUtils.generate("Processando Linha: " + numberRow);
				rowPlain = rowPlainActual;
				rowHasError = false;

				DispositivoPenalidadeEntity dispositivoPenalidade = new DispositivoPenalidadeEntity();

				// Columns 2 to 4 are read again as the key of the obligation to link, so a bad
				// cell there is logged and counted once more in this pass.
				String descricaoResumidaObrigacao = getDescricaoResumidaDispositivoObrigacao();
				String captulacaoLegalObrigacao = getDispositivoObrigacao();
				LocalDate inicioVigenciaObrigacao = getInicioVigenciaDispositivoObrigacao();

				dispositivoPenalidade.setDescricaoResumida(getDescricaoResumidaDispositivoPenalidade());
				dispositivoPenalidade.setCaptulacaoLegal(getDispositivoPenalidade());
				BigDecimal valorMulta = getValorMulta();
				dispositivoPenalidade.setValorInfracao(valorMulta);
				// The fine is first copied into all three fields; the calculation type below
				// decides which ones keep it.
				dispositivoPenalidade.setPercentualInfracaoAi(valorMulta);
				dispositivoPenalidade.setPercentualInfracaoTcd(valorMulta);
				dispositivoPenalidade.setValorMinimo(getValorMinimoDispositivoPenalidade());
				dispositivoPenalidade.setValorMaximo(getValorMaximoDispositivoPenalidade());
				dispositivoPenalidade.setReincidente(getReincidenteDispositivoPenalidade());
				dispositivoPenalidade.setInicioVigencia(getInicioVigenciaDispositivoPenalidade());
				dispositivoPenalidade.setFimVigencia(getFimVigenciaDispositivoPenalidade());
				dispositivoPenalidade.setTipoCalculoDispositivoPenalidade(getTipoCalculoDispositivoPenalidade());
			
				// For example, a fine of 50 with type "M" keeps valorInfracao 50 and zeroes both
				// percentages; any other type keeps 50 as both percentages and zeroes
				// valorInfracao.
				if (CalculoType.MOEDA.equals(dispositivoPenalidade.getTipoCalculoDispositivoPenalidade())) {
					dispositivoPenalidade.setPercentualInfracaoAi(BigDecimal.ZERO);
					dispositivoPenalidade.setPercentualInfracaoTcd(BigDecimal.ZERO);
				} else {
					dispositivoPenalidade.setTipoCalculoDispositivoPenalidade(CalculoType.PERCENTUAL);
					dispositivoPenalidade.setValorInfracao(BigDecimal.ZERO);
				}
				dispositivoPenalidade.setTipoObrigacao(getTipoObrigacaoDispositivoPenalidade());
				dispositivoPenalidade.setTipoInfracao(InfracaoType.PERIODO_CERTO);

				incluiDispositivoPenalidade(dispositivoPenalidade, descricaoResumidaObrigacao, captulacaoLegalObrigacao, inicioVigenciaObrigacao);
			} catch (Exception ex) {
				if(numberRow == 1) {
					LogService.getInstance().addLog("ERRO na Leitura do HEADER");
					return;
				} 
				formatErroAndAddLog(ex);
				plainHasError = true;
				countErrors++;
			}
		}
	}

	private void incluiDispositivoPenalidade(
			DispositivoPenalidadeEntity dispositivoPenalidade,
			String descricaoResumidaObrigacao,
			String captulacaoLegalObrigacao,
			LocalDate inicioVigenciaObrigacao) {

		numberColumn = -1;

		if (rowHasError) {
			return;
		}

		// A duplicate penalty (same description, legal text and start date) is skipped before any
		// obligation lookup.
		if (DispositivoPenalidadeRepository.getInstance().existePor(
				dispositivoPenalidade.getDescricaoResumida(),
				dispositivoPenalidade.getCaptulacaoLegal(),
				dispositivoPenalidade.getInicioVigencia())) {
			return;
		}

		// If no matching obligation is found, the penalty is still inserted without one.
		DispositivoObrigacaoRepository.getInstance()
				.buscaQualquerPor(
						descricaoResumidaObrigacao,
						captulacaoLegalObrigacao,
						inicioVigenciaObrigacao

				).ifPresent(dispositivoPenalidade::setDispositivoObrigacao);
		DispositivoPenalidadeService.getInstance().insert(dispositivoPenalidade);
	}

	private ObrigacaoType getTipoObrigacaoDispositivoPenalidade() {
		numberColumn = 15;
		String obrigacao = (String) rowPlain.get("" + numberColumn);
		if (isNullOrEmpty(obrigacao)) {
			addError();
		}
		// Only the first letter counts: "Principal" gives PRINCIPAL, and any text not starting
		// with an uppercase "P" gives ACESSORIA.
		return obrigacao.startsWith("P") ?  ObrigacaoType.PRINCIPAL : ObrigacaoType.ACESSORIA;
	}

	private CalculoType getTipoCalculoDispositivoPenalidade() {
		numberColumn = 14;
		String moeda = (String) rowPlain.get("" + numberColumn);
		if (isNullOrEmpty(moeda)) {
			addError();
		}
		// Exact, case-sensitive match: only "M" selects MOEDA, while "m" or "Moeda" fall to
		// PERCENTUAL.
		return "M".equals(moeda) ? CalculoType.MOEDA : CalculoType.PERCENTUAL;
	}

	private LocalDate getFimVigenciaDispositivoPenalidade() {
		numberColumn = 13;
		try {
			return getLocalDate();
		} catch (Exception ex) {
			return null;
		}
	}

	private LocalDate getInicioVigenciaDispositivoPenalidade() {
		numberColumn = 12;
		try {
			return getLocalDate();
		} catch (Exception ex) {
			addError();
			return null;
		}
	}

	private Boolean getReincidenteDispositivoPenalidade() {
		numberColumn = 11;
		String reincidente = (String) rowPlain.get("" + numberColumn);
		if (isNullOrEmpty(reincidente)) {
			addError();
		}
		// Only exactly "S" means true; "N", "s" or any other text gives false.
		return "S".equals(reincidente);
	}

	private BigDecimal getValorMaximoDispositivoPenalidade() {
		numberColumn = 10;
		try {
			// The maximum is optional: an empty cell gives null, but text that is not a number is
			// an error and yields zero.
			return getBigDecimalOrNull();
		} catch (Exception ex) {
			addError();
			return BigDecimal.ZERO;
		}
	}

	/**
	 * The minimum and the fine are required: an empty cell makes getBigDecimal throw
	 * NullPointerException, so either ends as an error with zero.
	 */
	private BigDecimal getValorMinimoDispositivoPenalidade() {
		numberColumn = 9;
		try {
			return getBigDecimal();
		} catch (Exception ex) {
			addError();
			return BigDecimal.ZERO;
		}
	}

	private BigDecimal getValorMulta() {
		numberColumn = 8;
		try {
			return getBigDecimal();
		} catch (Exception ex) {
			addError();
			return BigDecimal.ZERO;
		}
	}

	private BigDecimal getBigDecimal() {
		Object value = rowPlain.get("" + numberColumn);
		// If the cell comes back as the Double 50.0, toString gives "50.0" and the result has
		// scale 1, not the plain integer 50.
		String valueStr = value.toString();
		return new BigDecimal(valueStr);
	}

	private BigDecimal getBigDecimalOrNull() {
		Object value = rowPlain.get("" + numberColumn);
		if (value == null) {
			return null;
		}
		String valueStr = value.toString();
		return new BigDecimal(valueStr);
	}


	private String getDescricaoResumidaDispositivoPenalidade() {
		numberColumn = 6;
		String descricaoResumida = (String) rowPlain.get("" + numberColumn);
		if (isNullOrEmpty(descricaoResumida)) {
			addError();
		}
		return descricaoResumida;
	}

	private String getDispositivoPenalidade() {
		numberColumn = 7;
		try {
			String captulacaoLegal = (String) rowPlain.get("" + numberColumn);
			if (isNullOrEmpty(captulacaoLegal)) {
				// Blank text raises the same exception as a missing cell, so both cases go through
				// addError.
				throw new NullPointerException();
			}
			return captulacaoLegal;
		} catch (Exception ex) {
			addError();
			return null;
		}
	}

	/**
	 * Called by getters after they set numberColumn, so the logged message names that column; the
	 * new NullPointerException selects the "required or invalid" wording.
	 */
	private void addError()  {
		rowHasError = true;
		plainHasError = true;
		countErrors++;
		formatErroAndAddLog(new NullPointerException());
	}

	private void carregaPlanilha() throws IOException {
		// The reader is chosen by file name alone, case-sensitively: "a.xls" uses readXls, while
		// "a.xlsx" and "A.XLS" go to readXlsx.
		if (nomeArquivo.endsWith("xls")) {
			plain = ExcelUtils.readXls(excel);
		} else {
			plain = ExcelUtils.readXlsx(excel);
		}
	}

	private LocalDate getLocalDate() {
		Object value = rowPlain.get("" + numberColumn);
		// Date cells convert directly; anything else is cast to Double and read by POI as an Excel
		// serial date, so a text cell throws ClassCastException and a missing one throws
		// NullPointerException, and the calling getter catches both.
		if (Date.class.isAssignableFrom(value.getClass())) {
			return DateUtils.toLocalDate((Date) value);
		}
		return DateUtils.toLocalDate(DateUtil.getJavaDate((Double) value));
	}

}
