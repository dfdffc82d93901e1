/*
 * Builds a positional text export of the records that have a ciência between the start of last
 * year and the end of this year, zips it and returns the zip. Each record writes a type 1 header
 * line followed by type 2 detail lines. Principal-obligation records get one detail line per
 * competence value; other records get a single line of totals. Amounts are scaled by 100 and
 * zero-left formatted to 13 positions. The text goes to a temp file, which is renamed to a
 * year-based name, zipped and then deleted.
 */
package br.com.mivalin.admfis.client.externo.bel.cinbesa;

import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoRepository;
import br.com.mivalin.admfis.client.qdc.ValorQuadroEntity;
import br.com.mivalin.core.util.CalculoUtils;
import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.util.CharacterUtils;
import br.com.jarch.util.DateUtils;
import br.com.jarch.util.FileUtils;
import br.com.jarch.util.LogUtils;
import br.com.jarch.util.NumberUtils;
import br.com.jarch.util.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.Year;
import java.util.List;
import java.util.Set;

import javax.enterprise.inject.spi.CDI;

@JArchService
public class BelemCinbesaService {

	/**
	 * CDI lookup for static callers.
	 */
	public static BelemCinbesaService getInstance() {
		return CDI.current().select(BelemCinbesaService.class).get();
	}

	public File geraArquivoTxtAutoInfracao() throws IOException {
		// The window runs from January 1 of the previous year to December 31 of the current year,
		// both taken from the server clock.
		LocalDate primeiroDiaAno = LocalDate.now().minusYears(1).withMonth(1).withDayOfMonth(1);
		LocalDate ultimoDiaAno = LocalDate.now().withMonth(12).withDayOfMonth(31);
		Set<AndamentoEntity> andamentos = AndamentoRepository.getInstance().buscaTodosAiNldTcdComCienciaPor(primeiroDiaAno, ultimoDiaAno);
		StringBuilder sbArquivoAutoInfracao = new StringBuilder();
		for (AndamentoEntity andamento : andamentos) {
			// A newline goes before every line except the first, so the file has no trailing
			// newline.
			if (sbArquivoAutoInfracao.length() > 0) {
				sbArquivoAutoInfracao.append("\n");
			}
			// Type 1 header line: registration, lavratura year, number, sequence, CNAE, four
			// amounts and two dates.
			sbArquivoAutoInfracao.append("1");
			String inscricaoCadastroMobiliario = CharacterUtils.alignTextLeft(andamento.getInscricaoMunicipal(), 7);
			sbArquivoAutoInfracao.append(inscricaoCadastroMobiliario);
			int anoAuto = andamento.getDataLavratura().getYear();
			sbArquivoAutoInfracao.append(anoAuto);
			// getNumeroIntermediario is zero-left formatted to 5 positions. Registration, year,
			// number and sequence are repeated as the key of every type 2 line.
			String codigoAuto = NumberUtils.formatZeroLeft(andamento.getNumeroIntermediario(), 5);
			sbArquivoAutoInfracao.append(codigoAuto);
			// The sequence is fixed at 0001 for every record.
			String sequenciaAuto = "0001";
			sbArquivoAutoInfracao.append(sequenciaAuto);
			// Falls back to nine zeros when the taxpayer has no principal activity.
			String cnae = andamento.getOrdemServico().getSujeitoPassivo().getAtividadePrincipal().map(c -> c.getAtividade().getCodigoCnae()).orElse("000000000");
			sbArquivoAutoInfracao.append(cnae);
			BigDecimal valorTotalDevido = andamento.getTotalDevido();
			// Amounts are multiplied by 100 before 13-position zero-left formatting; for example,
			// 123.45 becomes 12345.00 first.
			sbArquivoAutoInfracao.append(NumberUtils.formatZeroLeft(valorTotalDevido.multiply(BigDecimal.valueOf(100)), 13));
			BigDecimal valorTotalJuros = andamento.getTotalJuros();
			sbArquivoAutoInfracao.append(NumberUtils.formatZeroLeft(valorTotalJuros.multiply(BigDecimal.valueOf(100)), 13));
			BigDecimal valorTotalMulta = andamento.getTotalMulta();
			sbArquivoAutoInfracao.append(NumberUtils.formatZeroLeft(valorTotalMulta.multiply(BigDecimal.valueOf(100)), 13));
			BigDecimal valorTotalInfracao;
			// The infraction value is the total infraction for a principal obligation. Otherwise
			// it is the accessory fine when that is non-null and non-zero, and otherwise getTotal.
			if (andamento.isAiTcdObrigacaoPrincipal()) {
				valorTotalInfracao = andamento.getTotalInfracao();
			} else if (NumberUtils.isNotNullAndNotZero(andamento.getValorInfracaoMultaAcessoria())) {
				valorTotalInfracao = andamento.getValorInfracaoMultaAcessoria();
			} else {
				valorTotalInfracao = andamento.getTotal();
			}
			sbArquivoAutoInfracao.append(NumberUtils.formatZeroLeft(valorTotalInfracao.multiply(BigDecimal.valueOf(100)), 13));
			// Ciência date, then lavratura date, each written as yyyyMMdd digits.
			LocalDate dataCiencia = andamento.getDataHoraCiencia().toLocalDate();
			sbArquivoAutoInfracao.append(DateUtils.formatyyyyMMddOnlyNumber(dataCiencia));
			LocalDate dataLavratura = andamento.getDataLavratura().toLocalDate();
			sbArquivoAutoInfracao.append(DateUtils.formatyyyyMMddOnlyNumber(dataLavratura));
			// Principal-obligation records split the infraction value across one type 2 line per
			// competence value; an empty list yields no detail line at all.
			if (andamento.isAiTcdObrigacaoPrincipal()) {
				int atual = 0;
				int ultimo = andamento.getListaValores().size();
				BigDecimal valorTotalInfracaoCompetencia = BigDecimal.ZERO;
				for (ValorQuadroEntity valorCompetencia : andamento.getListaValores()) {
					atual++;
					if (sbArquivoAutoInfracao.length() > 0) {
						sbArquivoAutoInfracao.append("\n");
					}
					sbArquivoAutoInfracao.append("2");
					sbArquivoAutoInfracao.append(inscricaoCadastroMobiliario);
					sbArquivoAutoInfracao.append(anoAuto);
					sbArquivoAutoInfracao.append(codigoAuto);
					sbArquivoAutoInfracao.append(sequenciaAuto);
					String competenciaAuto = DateUtils.formatyyyyMMOnlyNumber(valorCompetencia.getCompetencia());
					sbArquivoAutoInfracao.append(competenciaAuto);
					BigDecimal valorDevidoCompetencia = valorCompetencia.getValorDevido();
					sbArquivoAutoInfracao.append(NumberUtils.formatZeroLeft(valorDevidoCompetencia.multiply(BigDecimal.valueOf(100)), 13));
					// Interest is turned into a double before scaling, unlike the BigDecimal
					// amounts around it.
					double valorJurosCompetencia = valorCompetencia.getValorJurosMora().doubleValue();
					sbArquivoAutoInfracao.append(NumberUtils.formatZeroLeft(valorJurosCompetencia * 100, 13));
					// The per-competence late fine is written as zero when the record's total fine
					// is under one cent.
					double valorMultaMoraCompetencia = (valorTotalMulta.doubleValue() < .01) ? 0 : valorCompetencia.getValorMultaMora().doubleValue();
					sbArquivoAutoInfracao.append(NumberUtils.formatZeroLeft(valorMultaMoraCompetencia * 100, 13));
					BigDecimal valorInfracaoCompetencia;
					// a última competência recebe o saldo restante, evitando diferença de arredondamento
					if (atual == ultimo) {
						// For example, if earlier lines summed to 66.66 and the infraction value
						// is 100.00, the last line gets 33.34, so the lines add up to the header
						// total.
						valorInfracaoCompetencia = CalculoUtils.trunc(valorTotalInfracao.subtract(valorTotalInfracaoCompetencia), 2);
					} else {
						// Every other competence gets applyRuleThree over the total due, the
						// infraction value and this competence's due, truncated to two decimals.
						valorInfracaoCompetencia = CalculoUtils.trunc(NumberUtils.applyRuleThree(valorTotalDevido, valorTotalInfracao, valorDevidoCompetencia), 2);
					}
					sbArquivoAutoInfracao.append(NumberUtils.formatZeroLeft(valorInfracaoCompetencia.multiply(BigDecimal.valueOf(100)), 13));
					// This running sum feeds the remainder given to the last competence.
					valorTotalInfracaoCompetencia = valorTotalInfracaoCompetencia.add(valorInfracaoCompetencia);
				}
			} else {
				// Other records get one type 2 line that uses the ciência month as competence and
				// repeats the header totals.
				if (sbArquivoAutoInfracao.length() > 0) {
					sbArquivoAutoInfracao.append("\n");
				}
				sbArquivoAutoInfracao.append("2");
				sbArquivoAutoInfracao.append(inscricaoCadastroMobiliario);
				sbArquivoAutoInfracao.append(anoAuto);
				sbArquivoAutoInfracao.append(codigoAuto);
				sbArquivoAutoInfracao.append(sequenciaAuto);
				String competenciaAuto = DateUtils.formatyyyyMMOnlyNumber(dataCiencia);
				sbArquivoAutoInfracao.append(competenciaAuto);
				sbArquivoAutoInfracao.append(NumberUtils.formatZeroLeft(valorTotalDevido.multiply(BigDecimal.valueOf(100)), 13));
				sbArquivoAutoInfracao.append(NumberUtils.formatZeroLeft(valorTotalJuros.multiply(BigDecimal.valueOf(100)), 13));
				sbArquivoAutoInfracao.append(NumberUtils.formatZeroLeft(valorTotalMulta.multiply(BigDecimal.valueOf(100)), 13));
				sbArquivoAutoInfracao.append(NumberUtils.formatZeroLeft(valorTotalInfracao.multiply(BigDecimal.valueOf(100)), 13));
			}
		}
		// Year from the clock at file time; it is used in both temp names and to find the cut
		// point below.
		int anoAtual = Year.now().getValue();
		File arquivoTempAutoInfracao = FileUtils.createTempFile("CINBESA_ADMFIS_AUTOINFRACAO_" + anoAtual + "_", ".txt");
		FileUtils.save(arquivoTempAutoInfracao, sbArquivoAutoInfracao.toString());
		// remove o sufixo aleatório do arquivo temporário, mantendo o nome até o ano
		String nomeArquivoAuto = arquivoTempAutoInfracao.getAbsolutePath();
		// Cuts right after the first occurrence of the year digits in the full path and appends
		// .txt.
		nomeArquivoAuto = nomeArquivoAuto.substring(0, nomeArquivoAuto.indexOf("" + anoAtual) + 4) + ".txt";
		File arquivoAutoRenomeado = new File(nomeArquivoAuto);
		arquivoTempAutoInfracao.renameTo(arquivoAutoRenomeado);
		File zipFile = FileUtils.createTempFile("CINBESA_ADMFIS_AUTOINFRACAO_" + anoAtual + "_", ".zip");
		// Zips the single renamed text file into a second temp file.
		ZipUtils.compressMultiplesFiles(zipFile, List.of(arquivoAutoRenomeado));
		// Only the text file is deleted; the zip is left on disk and returned.
		if (arquivoAutoRenomeado.delete()) {
			LogUtils.generate("Arquivo apagado com sucesso " + arquivoAutoRenomeado.getAbsolutePath());
		}
		return zipFile;
	}
}
