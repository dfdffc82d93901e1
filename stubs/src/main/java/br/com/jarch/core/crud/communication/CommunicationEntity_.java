/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.crud.communication;

import br.com.jarch.core.crud.entity.CrudMultiTenantEntity_;

import java.time.LocalDateTime;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(CommunicationEntity.class)
public abstract class CommunicationEntity_ extends CrudMultiTenantEntity_ {

    public static volatile SingularAttribute<CommunicationEntity, Long> id;
    public static volatile SingularAttribute<CommunicationEntity, Integer> type;
    public static volatile SingularAttribute<CommunicationEntity, Long> code;
    public static volatile SingularAttribute<CommunicationEntity, String> title;
    public static volatile SingularAttribute<CommunicationEntity, String> body;
    public static volatile SingularAttribute<CommunicationEntity, Long> from;
    public static volatile SingularAttribute<CommunicationEntity, Long> to;
    public static volatile SingularAttribute<CommunicationEntity, String> link;
    public static volatile SingularAttribute<CommunicationEntity, Boolean> filed;
    public static volatile SingularAttribute<CommunicationEntity, LocalDateTime> inclusion;

    public static final String ID = "id";
    public static final String TYPE = "type";
    public static final String CODE = "code";
    public static final String TITLE = "title";
    public static final String BODY = "body";
    public static final String FROM = "from";
    public static final String TO = "to";
    public static final String LINK = "link";
    public static final String FILED = "filed";
    public static final String INCLUSION = "inclusion";
}
