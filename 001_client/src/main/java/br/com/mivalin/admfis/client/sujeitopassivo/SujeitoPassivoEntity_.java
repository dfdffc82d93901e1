/*
 * JPA static metamodel for SujeitoPassivoEntity. The persistence provider fills each volatile
 * static attribute when it builds the metamodel, and these typed references are what the
 * repository passes to the query builder for cpfCnpj, inscricaoMunicipal, pessoa and id. The
 * string constants give the same attribute names for string-based query paths. Attributes
 * inherited by the entity come from BaseMultiTenantEntity_.
 */
package br.com.mivalin.admfis.client.sujeitopassivo;

import br.com.mivalin.admfis.client.type.CadastroType;
import br.com.mivalin.corporativo.economico.EconomicoAtividadeCorporativoEntity;
import br.com.mivalin.corporativo.economico.EconomicoCredenciamentoNotaFiscalCorporativoEntity;
import br.com.mivalin.corporativo.economico.EconomicoEnquadramentoCorporativoEntity;
import br.com.mivalin.corporativo.economico.PessoaEconomicoType;
import br.com.mivalin.corporativo.economico.StatusSituacaoFuncionamentoType;
import br.com.mivalin.corporativo.pessoa.PessoaCorporativoEntity;
import br.com.mivalin.corporativo.tipo.InscricaoType;
import br.com.jarch.core.crud.entity.BaseMultiTenantEntity_;

import javax.persistence.metamodel.SetAttribute;
import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * This class must mirror the entity field by field. A field added to or renamed in the entity
 * needs an attribute here with the same name and type, or typed queries cannot reference it.
 */
@StaticMetamodel(SujeitoPassivoEntity.class)
public abstract class SujeitoPassivoEntity_ extends BaseMultiTenantEntity_ {

    /**
     * These attributes stay null until the provider initializes the metamodel, so code that reads
     * them earlier, such as in static initializers, would see null.
     */
    public static volatile SingularAttribute<SujeitoPassivoEntity, String> situacao;
    public static volatile SingularAttribute<SujeitoPassivoEntity, PessoaEconomicoType> tipoPessoa;
    public static volatile SingularAttribute<SujeitoPassivoEntity, PessoaCorporativoEntity> pessoa;
    public static volatile SingularAttribute<SujeitoPassivoEntity, String> inscricaoMunicipal;
    public static volatile SingularAttribute<SujeitoPassivoEntity, InscricaoType> tipoInscricao;
    public static volatile SingularAttribute<SujeitoPassivoEntity, Long> idOriginal;
    public static volatile SingularAttribute<SujeitoPassivoEntity, StatusSituacaoFuncionamentoType> statusSituacaoFuncionamento;
    /**
     * The three collection attributes are SetAttribute because the entity declares them as Set.
     * The transient enquadramentoAtual has no attribute, since it is not persisted.
     */
    public static volatile SetAttribute<SujeitoPassivoEntity, EconomicoEnquadramentoCorporativoEntity> listaEnquadramento;
    public static volatile SingularAttribute<SujeitoPassivoEntity, String> nomeRazaoSocialResumido;
    public static volatile SingularAttribute<SujeitoPassivoEntity, Long> id;
    public static volatile SingularAttribute<SujeitoPassivoEntity, String> cpfCnpj;
    public static volatile SingularAttribute<SujeitoPassivoEntity, String> nomeRazaoSocial;
    public static volatile SingularAttribute<SujeitoPassivoEntity, CadastroType> tipoCadastro;
    public static volatile SetAttribute<SujeitoPassivoEntity, EconomicoCredenciamentoNotaFiscalCorporativoEntity> listaCredenciamento;
    public static volatile SetAttribute<SujeitoPassivoEntity, EconomicoAtividadeCorporativoEntity> listaAtividade;

    /**
     * Each constant must equal the entity field name exactly, because string-based query paths
     * resolve attributes by these names.
     */
    public static final String SITUACAO = "situacao";
    public static final String TIPO_PESSOA = "tipoPessoa";
    public static final String PESSOA = "pessoa";
    public static final String INSCRICAO_MUNICIPAL = "inscricaoMunicipal";
    public static final String TIPO_INSCRICAO = "tipoInscricao";
    public static final String ID_ORIGINAL = "idOriginal";
    public static final String STATUS_SITUACAO_FUNCIONAMENTO = "statusSituacaoFuncionamento";
    public static final String LISTA_ENQUADRAMENTO = "listaEnquadramento";
    public static final String NOME_RAZAO_SOCIAL_RESUMIDO = "nomeRazaoSocialResumido";
    public static final String ID = "id";
    public static final String CPF_CNPJ = "cpfCnpj";
    public static final String NOME_RAZAO_SOCIAL = "nomeRazaoSocial";
    public static final String TIPO_CADASTRO = "tipoCadastro";
    public static final String LISTA_CREDENCIAMENTO = "listaCredenciamento";
    public static final String LISTA_ATIVIDADE = "listaAtividade";
}
