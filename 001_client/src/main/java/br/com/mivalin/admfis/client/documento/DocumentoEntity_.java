/*
 * Static JPA metamodel for DocumentoEntity. The persistence provider fills the static attribute
 * fields at startup so queries can name entity fields with type checking, and the string constants
 * give the same names to APIs that take attribute names as text. Attributes of the multi-tenant
 * superclass are inherited from its own metamodel class.
 */
package br.com.mivalin.admfis.client.documento;

import br.com.mivalin.core.entity.UsuarioMultiTenantEntity_;

import javax.persistence.metamodel.MapAttribute;
import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(DocumentoEntity.class)
@SuppressWarnings({"java:S2626", "java:S115"})
public abstract class DocumentoEntity_ extends UsuarioMultiTenantEntity_ {

    // These fields are volatile and not final because the provider assigns them at bootstrap;
    // until then they are null, and a query built earlier would pass null attributes.
    public static volatile SingularAttribute<DocumentoEntity, String> codigo;
    public static volatile SingularAttribute<DocumentoEntity, Boolean> uploadObrigatorioTrd;
    public static volatile SingularAttribute<DocumentoEntity, Boolean> uploadObrigatorioTiaf;
    public static volatile SingularAttribute<DocumentoEntity, Boolean> uploadObrigatorioAiNldTcd;
    public static volatile SingularAttribute<DocumentoEntity, Boolean> uploadObrigatorioTit;
    public static volatile SingularAttribute<DocumentoEntity, String> descricao;
    public static volatile SingularAttribute<DocumentoEntity, Boolean> uploadObrigatorioTdd;
    public static volatile SingularAttribute<DocumentoEntity, Boolean> uploadObrigatorioTa;
    public static volatile SingularAttribute<DocumentoEntity, Boolean> uploadObrigatorioRff;
    public static volatile SingularAttribute<DocumentoEntity, Boolean> uploadObrigatorioTeaf;
    public static volatile SingularAttribute<DocumentoEntity, Boolean> uploadObrigatorioTi;
    public static volatile SingularAttribute<DocumentoEntity, Long> id;
    // Typed as a map attribute with String keys and values, matching the element collection on the
    // entity.
    public static volatile MapAttribute<DocumentoEntity, String, String> dynamicColumn;

    // Each constant must spell its entity field name exactly; renaming a field in DocumentoEntity
    // requires renaming both the attribute and the constant here.
    public static final String CODIGO = "codigo";
    public static final String UPLOAD_OBRIGATORIO_TRD = "uploadObrigatorioTrd";
    public static final String UPLOAD_OBRIGATORIO_TIAF = "uploadObrigatorioTiaf";
    public static final String UPLOAD_OBRIGATORIO_AI_NLD_TCD = "uploadObrigatorioAiNldTcd";
    public static final String UPLOAD_OBRIGATORIO_TIT = "uploadObrigatorioTit";
    public static final String DESCRICAO = "descricao";
    public static final String UPLOAD_OBRIGATORIO_TDD = "uploadObrigatorioTdd";
    public static final String UPLOAD_OBRIGATORIO_TA = "uploadObrigatorioTa";
    public static final String UPLOAD_OBRIGATORIO_RFF = "uploadObrigatorioRff";
    public static final String UPLOAD_OBRIGATORIO_TEAF = "uploadObrigatorioTeaf";
    public static final String UPLOAD_OBRIGATORIO_TI = "uploadObrigatorioTi";
    public static final String ID = "id";
    public static final String DYNAMIC_COLUMN = "dynamicColumn";
}
