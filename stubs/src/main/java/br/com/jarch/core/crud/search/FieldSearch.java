/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.crud.search;

import br.com.jarch.core.type.ConditionSearchType;
import br.com.jarch.core.type.FieldType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Campo do formulario de pesquisa: atributo da entidade, valor digitado e como o valor filtra (condicao). */
public class FieldSearch implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Tipos de valor ordenado: comparam por igual, maior ou igual e menor ou igual; os de texto, por igual e contem. */
    private static final Set<FieldType> ORDENADOS = EnumSet.of(FieldType.DATE, FieldType.DATE_TIME, FieldType.MONEY, FieldType.MONTH_YEAR,
        FieldType.NUMBER, FieldType.PERCENTAGE, FieldType.QUANTITY, FieldType.RATE);

    private final String id;
    private final String attribute;
    private final String label;
    private final FieldType type;
    private ConditionSearchType condition;
    private boolean visibleCondition;
    private final String whereJpa;
    private Object value;
    private boolean active = true;
    private boolean disabled;
    private boolean visible = true;
    private boolean clearValueByButton = true;
    private String mask;
    private boolean zeroLeft;
    private int quantityZeroLeft;
    private Collection<?> itemsCombobox;
    private String description;
    private String commandJpa;
    private final Map<String, Object> paramsWhereJpa = new HashMap<>();

    /**
     * @param whereJpa condicao JPQL propria do campo (o valor vai no parametro de nome igual ao id);
     *                 vazia: compara o atributo com o valor segundo a condicao
     */
    public FieldSearch(String id, String attribute, String label, FieldType type, ConditionSearchType condition, String whereJpa) {
        this.id = id;
        this.attribute = attribute;
        this.label = label;
        this.type = type;
        this.condition = condition;
        this.whereJpa = whereJpa == null || whereJpa.isBlank() ? null : whereJpa;
    }

    public FieldSearch value(Object value) {
        setValue(value);
        return this;
    }

    public FieldSearch active() {
        this.active = true;
        return this;
    }

    public FieldSearch disabled() {
        this.disabled = true;
        return this;
    }

    public FieldSearch visible() {
        this.visible = true;
        return this;
    }

    public FieldSearch mask(String mask) {
        this.mask = mask;
        return this;
    }

    public FieldSearch zeroLeft() {
        this.zeroLeft = true;
        return this;
    }

    public FieldSearch quantityZeroLeft(int quantityZeroLeft) {
        this.quantityZeroLeft = quantityZeroLeft;
        return this;
    }

    public FieldSearch itemsCombobox(Collection<?> itemsCombobox) {
        this.itemsCombobox = itemsCombobox;
        return this;
    }

    /** Texto mostrado em lugar do rotulo (label). */
    public FieldSearch description(String description) {
        this.description = description;
        return this;
    }

    /** Parametro a mais da condicao JPQL propria (whereJpa) do campo. */
    public FieldSearch addParamWhereJpa(String param, Object value) {
        paramsWhereJpa.put(param, value);
        return this;
    }

    public FieldSearch noClearValueByButton() {
        this.clearValueByButton = false;
        return this;
    }

    /** Valor a filtrar: nulo, texto em branco e colecao vazia nao filtram. */
    public boolean isFilled() {
        if (value instanceof String) {
            return !((String) value).isBlank();
        }
        if (value instanceof Collection) {
            return !((Collection<?>) value).isEmpty();
        }
        return value != null;
    }

    /**
     * Valor sem mascara e completado com zeros a esquerda quando o campo pede. Um codigo (CODE) fica com a mascara:
     * e gravado como e mostrado (ex.: o da ordem de servico, 000-000001/2026).
     */
    public Object getValueFilter() {
        if (!(value instanceof String) || (mask == null && !zeroLeft)) {
            return value;
        }
        String texto = ((String) value).trim();
        if (mask != null && type != FieldType.CODE) {
            texto = texto.replaceAll("[.\\-/() ]", "");
        }
        if (zeroLeft && quantityZeroLeft > texto.length() && texto.chars().allMatch(Character::isDigit)) {
            texto = "0".repeat(quantityZeroLeft - texto.length()) + texto;
        }
        return texto;
    }

    public String getId() {
        return id;
    }

    public String getAttribute() {
        return attribute;
    }

    public String getLabel() {
        return label;
    }

    public FieldType getType() {
        return type;
    }

    public ConditionSearchType getCondition() {
        return condition;
    }

    /** Condicao escolhida pelo usuario (campo com a condicao visivel). */
    public void setCondition(ConditionSearchType condition) {
        this.condition = condition;
    }

    /** Se o formulario mostra a condicao ao lado do campo, para o usuario trocar. */
    public boolean isVisibleCondition() {
        return visibleCondition;
    }

    public void setVisibleCondition(boolean visibleCondition) {
        this.visibleCondition = visibleCondition;
    }

    /** Condicoes que cabem no tipo do campo (lista de escolha, sim/nao e entidade: so igual), com a declarada. */
    public List<ConditionSearchType> getConditions() {
        List<ConditionSearchType> conditions = new ArrayList<>(List.of(ConditionSearchType.EQUAL));
        if (ORDENADOS.contains(type)) {
            conditions.addAll(List.of(ConditionSearchType.LARGER_EQUAL, ConditionSearchType.LESS_EQUAL));
        } else if (itemsCombobox == null && type != FieldType.BOOLEAN && type != FieldType.ENTITY) {
            conditions.add(ConditionSearchType.CONTAINS);
        }
        if (condition != null && !conditions.contains(condition)) {
            conditions.add(condition);
        }
        return conditions;
    }

    public String getDescription() {
        return description;
    }

    public Map<String, Object> getParamsWhereJpa() {
        return paramsWhereJpa;
    }

    public String getWhereJpa() {
        return whereJpa;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isClearValueByButton() {
        return clearValueByButton;
    }

    public String getMask() {
        return mask;
    }

    /** Name of the property of the chosen item (an enum of a combobox) that holds the JPQL condition of the field. */
    public FieldSearch commandJpa(String commandJpa) {
        this.commandJpa = commandJpa;
        return this;
    }

    public String getCommandJpa() {
        return commandJpa;
    }

    public Collection<?> getItemsCombobox() {
        return itemsCombobox;
    }
}
