/*
 * Builds the entities the cadastro tests use. Rows that a tested entity only references are stored
 * through Cadastros.grava, while the parent a test inserts through its service is returned
 * unsaved. Builders call each other in reference order: the usuario before the auditor, each
 * corporate tribute and the obrigação acessória before the tributo fiscal that links them, a
 * stored tributo fiscal before the objetivo that points at it, and the sujeito passivo before its
 * ordem de serviço. Values are derived from the code or login passed in, so equal inputs give
 * equal data on every run.
 */
package br.com.mivalin.admfis.client.teste;

import static br.com.mivalin.admfis.client.teste.Cadastros.bean;
import static br.com.mivalin.admfis.client.teste.Cadastros.grava;

import br.com.jarch.core.crud.entity.BaseEntity;
import br.com.jarch.core.crud.parameter.Parameter;
import br.com.jarch.core.crud.repository.BaseRepository;
import br.com.jarch.core.crud.search.Search;
import br.com.mivalin.admfis.client.auditor.AuditorEntity;
import br.com.mivalin.admfis.client.dispositivoobrigacao.DispositivoObrigacaoEntity;
import br.com.mivalin.admfis.client.documento.DocumentoEntity;
import br.com.mivalin.admfis.client.objetivofiscalizacao.ObjetivoFiscalizacaoEntity;
import br.com.mivalin.admfis.client.objetivofiscalizacao.ObjetivoFiscalizacaoNivelEntity;
import br.com.mivalin.admfis.client.objetivofiscalizacao.ObjetivoFiscalizacaoTributoEntity;
import br.com.mivalin.admfis.client.obrigacaoacessoria.ObrigacaoAcessoriaEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoAuditorEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.pontuacaonivelfase.PesoType;
import br.com.mivalin.admfis.client.regraprodutividade.RegraProdutividadeEntity;
import br.com.mivalin.admfis.client.regraprodutividade.RegraProdutividadeService;
import br.com.mivalin.admfis.client.sujeitopassivo.SujeitoPassivoEntity;
import br.com.mivalin.admfis.client.tributofiscal.CompetenciaTributoFiscalType;
import br.com.mivalin.admfis.client.tributofiscal.TributoFiscalEntity;
import br.com.mivalin.admfis.client.tributofiscal.TributoFiscalObrigacaoAcessoriaEntity;
import br.com.mivalin.admfis.client.tributofiscal.TributoFiscalTributoEntity;
import br.com.mivalin.admfis.client.tributofiscal.TributoFiscalType;
import br.com.mivalin.admfis.client.tributofiscal.TributoUsoType;
import br.com.mivalin.admfis.client.type.BaseCalculoType;
import br.com.mivalin.admfis.client.type.PeriodicidadeApuracaoType;
import br.com.mivalin.admfis.client.type.SaldoProdutividadeType;
import br.com.mivalin.core.admfis.AcaoFiscalType;
import br.com.mivalin.core.admfis.DistribuicaoType;
import br.com.mivalin.core.admfis.MomentoDistribuicaoType;
import br.com.mivalin.core.admfis.ProcedimentoType;
import br.com.mivalin.core.admfis.StatusOrdemServicoType;
import br.com.mivalin.corporativo.tipo.ProcessoAdministrativoType;
import br.com.mivalin.corporativo.tributo.TributoCorporativoEntity;
import br.com.mivalin.corporativo.usuario.UsuarioCorporativoEntity;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Dados de apoio dos testes de cadastro: os gravados já estão no banco, os demais voltam sem gravar. */
public final class Dados {

    private Dados() {
    }

    /** Pesquisa da lista: o campo de pesquisa declarado (package-info) com o valor, no repositório; espera um registro. */
    @SuppressWarnings("unchecked")
    public static <E extends BaseEntity> E pesquisaUm(Class<? extends Search<E>> tipo, BaseRepository<E> repositorio, String campo, Object valor) {
        // The Search comes from Cadastros.bean rather than a constructor, and its getFieldSearch
        // returns an Optional that is empty when the name is not a declared field.
        Search<E> search = bean(tipo);
        // A misspelled field name fails here with an AssertionError naming the field, before any
        // query runs.
        search.getFieldSearch(campo).orElseThrow(() -> new AssertionError("Campo de pesquisa " + campo)).setValue(valor);
        // The result is read with the Search's own entity class and cast unchecked to List<E>; the
        // cast is not checked at runtime, so a wrong element type would surface only where the
        // caller uses an element.
        List<E> lista = (List<E>) repositorio.searchAllBy(search, search.getClassEntity());
        // Zero matches and several matches both fail, and the message gives the count found; for
        // example, two rows with codigo 101 report achados 2.
        if (lista.size() != 1) {
            throw new AssertionError("Esperado um registro com " + campo + " = " + valor + ", achados " + lista.size());
        }
        return lista.get(0);
    }

    public static UsuarioCorporativoEntity usuario(String login) {
        UsuarioCorporativoEntity usuario = new UsuarioCorporativoEntity();
        usuario.setLogin(login);
        usuario.setNome("Usuário " + login);
        usuario.setMatricula(login.toUpperCase());
        // The CPF/CNPJ is the absolute value of the login's String hash, so the same login gives
        // the same number on every run; the matricula is the login upper-cased, so ana gives ANA.
        usuario.setCpfCnpj(String.valueOf(Math.abs(login.hashCode())));
        return grava(usuario);
    }

    public static AuditorEntity auditor(String login) {
        AuditorEntity auditor = new AuditorEntity();
        // Each call stores a new user before the auditor, so the auditor references a persisted
        // row.
        auditor.setUsuario(usuario(login));
        return grava(auditor);
    }

    /**
     * Returned unsaved; tributoFiscal stores the one it links itself.
     */
    public static ObrigacaoAcessoriaEntity obrigacaoAcessoria(String codigo) {
        ObrigacaoAcessoriaEntity obrigacao = new ObrigacaoAcessoriaEntity();
        obrigacao.setCodigo(codigo);
        obrigacao.setDescricao("Obrigação " + codigo);
        return obrigacao;
    }

    /** Tributo fiscal (não gravado) com um tributo para cada uso dado e uma obrigação acessória gravada. */
    public static TributoFiscalEntity tributoFiscal(String codigo, AcaoFiscalType acao, TributoUsoType... usos) {
        TributoFiscalEntity tributoFiscal = new TributoFiscalEntity();
        tributoFiscal.setCodigo(codigo);
        tributoFiscal.setDescricao("ISS " + codigo);
        tributoFiscal.setTipo(TributoFiscalType.ISS_PROPRIO);
        tributoFiscal.setCompetencia(CompetenciaTributoFiscalType.MES_ANO);
        tributoFiscal.setTipoAcaoFiscal(acao);
        // One join entity per uso argument, each pointing back at the tributo fiscal; with no usos
        // the set stays empty.
        Set<TributoFiscalTributoEntity> tributos = new HashSet<>();
        for (TributoUsoType uso : usos) {
            TributoCorporativoEntity corporativo = new TributoCorporativoEntity();
            // The corporate code is the String hash of codigo joined with the uso, widened to
            // long, so it repeats for the same pair and differs between the usos of one call
            // unless their hashes collide.
            corporativo.setCodigo((long) (codigo + uso).hashCode());
            corporativo.setDescricao("Tributo " + codigo + " " + uso);
            TributoFiscalTributoEntity tributo = new TributoFiscalTributoEntity();
            tributo.setTributoFiscal(tributoFiscal);
            // The corporate tribute is stored before being linked, so only the tributo fiscal and
            // its join rows are left for the caller to save.
            tributo.setTributo(grava(corporativo));
            tributo.setTipoUsoTributo(uso);
            tributos.add(tributo);
        }
        tributoFiscal.setListaTributoFiscalTributo(tributos);
        TributoFiscalObrigacaoAcessoriaEntity obrigacao = new TributoFiscalObrigacaoAcessoriaEntity();
        obrigacao.setTributoFiscal(tributoFiscal);
        // The obrigação code is OA plus the tributo's code, so 101 gives OA101, and that obrigação
        // is stored here.
        obrigacao.setObrigacaoAcessoria(grava(obrigacaoAcessoria("OA" + codigo)));
        // Set.of is unmodifiable, so it is copied into a HashSet that stays modifiable for whoever
        // changes the collection later.
        tributoFiscal.setListaTributoFiscalObrigacaoAcessoria(new HashSet<>(Set.of(obrigacao)));
        return tributoFiscal;
    }

    /** Tributo fiscal gravado, de auditoria fiscal (movimento econômico e multa penal). */
    public static TributoFiscalEntity tributoFiscal(String codigo) {
        // Includes Movimento Econômico, the uso the service requires on insert; the entity
        // returned is the stored one.
        return grava(tributoFiscal(codigo, AcaoFiscalType.AUDITORIA_FISCAL, TributoUsoType.MOVIMENTO_ECONOMICO, TributoUsoType.MULTA_PENAL));
    }

    public static DocumentoEntity documento(String codigo, String descricao) {
        DocumentoEntity documento = new DocumentoEntity();
        documento.setCodigo(codigo);
        documento.setDescricao(descricao);
        // Every upload-required flag is set explicitly to false, so none of the nine upload
        // requirements is switched on for this document.
        documento.setUploadObrigatorioTiaf(false);
        documento.setUploadObrigatorioTi(false);
        documento.setUploadObrigatorioTit(false);
        documento.setUploadObrigatorioTa(false);
        documento.setUploadObrigatorioTdd(false);
        documento.setUploadObrigatorioTrd(false);
        documento.setUploadObrigatorioAiNldTcd(false);
        documento.setUploadObrigatorioTeaf(false);
        documento.setUploadObrigatorioRff(false);
        return documento;
    }

    public static DocumentoEntity documento(String codigo) {
        // Stored variant whose description is derived from the code; code 7 gives Documento 7.
        return grava(documento(codigo, "Documento " + codigo));
    }

    public static DispositivoObrigacaoEntity dispositivoObrigacao(String codigo, String descricao) {
        DispositivoObrigacaoEntity dispositivo = new DispositivoObrigacaoEntity();
        dispositivo.setCodigo(codigo);
        dispositivo.setDescricaoResumida(descricao);
        dispositivo.setCaptulacaoLegal("Art. 10, inciso " + codigo);
        // Uses a fixed start of validity and a legal citation built from the code; the dispositivo
        // is returned unsaved.
        dispositivo.setInicioVigencia(LocalDate.of(2020, 1, 1));
        return dispositivo;
    }

    public static ObjetivoFiscalizacaoEntity objetivoFiscalizacao(String codigo) {
        ObjetivoFiscalizacaoEntity objetivo = new ObjetivoFiscalizacaoEntity();
        objetivo.setCodigo(codigo);
        objetivo.setDescricao("Objetivo " + codigo);
        ObjetivoFiscalizacaoNivelEntity nivel = new ObjetivoFiscalizacaoNivelEntity();
        nivel.setObjetivoFiscalizacao(objetivo);
        nivel.setDescricaoComplementar("Básico");
        nivel.setNivel(PesoType.UM);
        // One level with weight UM, wired in both directions like the other child sets in this
        // class.
        objetivo.setListaObjetivoNivel(new HashSet<>(Set.of(nivel)));
        ObjetivoFiscalizacaoTributoEntity tributo = new ObjetivoFiscalizacaoTributoEntity();
        tributo.setObjetivoFiscalizacao(objetivo);
        // Stores a tributo fiscal coded T plus the objetivo's code, so code 5 also stores tributo
        // fiscal T5 and its obrigação OAT5; the objetivo itself is returned unsaved.
        tributo.setTributo(tributoFiscal("T" + codigo));
        objetivo.setListaObjetivoTributo(new HashSet<>(Set.of(tributo)));
        return objetivo;
    }

    /** Regra de produtividade por atividades (não gravada), com os itens automáticos que o serviço cria. */
    public static RegraProdutividadeEntity regraProdutividade(String descricao) {
        // Starts from the service's createEntity rather than new, so the entity carries whatever
        // that method prepares; the settings below are then written over it.
        RegraProdutividadeEntity regra = RegraProdutividadeService.getInstance().createEntity();
        regra.setDescricao(descricao);
        regra.setBaseCalculo(BaseCalculoType.ATIVIDADES);
        regra.setPercentualAtividade(BigDecimal.TEN);
        regra.setPeriodicidadeApuracao(PeriodicidadeApuracaoType.MENSAL);
        regra.setPontuacaoMaxima(BigDecimal.valueOf(100));
        regra.setSaldoProdutividade(SaldoProdutividadeType.NAO_APROVEITAR);
        // With the balance set to NAO_APROVEITAR, the reuse percentage and the period count are
        // zero rather than left empty.
        regra.setPercentualAproveitamentoSaldo(BigDecimal.ZERO);
        regra.setQuantidadePeriodoSaldo(0L);
        return regra;
    }

    /** Grava o valor do parâmetro da aplicação (tenant corrente). */
    public static <T> void salva(Parameter<T, ?> parametro, T valor) {
        // The value is set before save, because save stores the parameter's current value.
        parametro.setValue(valor);
        parametro.save();
    }

    public static SujeitoPassivoEntity sujeitoPassivo(long id, String inscricao) {
        SujeitoPassivoEntity sujeito = new SujeitoPassivoEntity();
        sujeito.setId(id);
        // Id, CPF/CNPJ and names all come from the arguments, so two calls with the same id build
        // the same person.
        sujeito.setCpfCnpj("1100000000" + id);
        sujeito.setInscricaoMunicipal(inscricao);
        sujeito.setNomeRazaoSocial("Empresa " + inscricao);
        sujeito.setNomeRazaoSocialResumido("Empresa " + inscricao);
        return grava(sujeito);
    }

    /** Ordem de serviço (gravada) de código "nnnn/aaaa". */
    public static OrdemServicoEntity ordemServico(String codigo, LocalDateTime emissao, StatusOrdemServicoType status, AuditorEntity auditor) {
        OrdemServicoEntity ordem = new OrdemServicoEntity();
        ordem.setCodigo(codigo);
        ordem.setCodigoProtocolo("P-" + codigo);
        ordem.setTipoAcaoFiscal(AcaoFiscalType.AUDITORIA_FISCAL);
        ordem.setTipoProcedimento(ProcedimentoType.AUDITORIA_FISCAL);
        ordem.setPrazo(120L);
        ordem.setMomentoDistribuicao(MomentoDistribuicaoType.IMEDIATA);
        ordem.setTipoDistribuicao(DistribuicaoType.MANUAL);
        ordem.setDataHoraEmissao(emissao);
        // The first four characters must be digits: 0012/2021 gives numero 12, and a shorter or
        // non-numeric prefix throws before anything is stored.
        long numero = Long.parseLong(codigo.substring(0, 4));
        // The sujeito passivo is derived from that number, so 12 gives id 82 and inscrição 7012;
        // orders whose codes share the first four digits get the same sujeito id.
        ordem.setSujeitoPassivo(sujeitoPassivo(70L + numero, String.valueOf(7000 + numero)));
        ordem.setStatus(status);
        ordem.setQuantidadeAuditor(1);
        ordem.setNivelPontuacaoProdutividade(PesoType.UM);
        ordem.setTipoProtocolo(ProcessoAdministrativoType.DIGITAL);
        OrdemServicoAuditorEntity designado = new OrdemServicoAuditorEntity();
        designado.setOrdemServico(ordem);
        designado.setAuditor(auditor);
        // Ciência falls one day after emissão, at the same time of day.
        designado.setDataCiencia(emissao.plusDays(1));
        // A single designated auditor, matching the quantidadeAuditor of 1 set above.
        ordem.setListaAuditor(new HashSet<>(Set.of(designado)));
        // The sujeito passivo is already stored, so the ordem and its auditor link are stored
        // last.
        return grava(ordem);
    }
}
