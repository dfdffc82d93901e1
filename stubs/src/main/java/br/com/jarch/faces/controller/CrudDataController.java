/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.faces.controller;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.PostConstruct;
import javax.enterprise.inject.spi.CDI;
import javax.faces.application.FacesMessage;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.validation.groups.Default;

import org.primefaces.context.PrimeRequestContext;

import br.com.jarch.bpm.service.BpmService;
import br.com.jarch.core.annotation.JArchCrudDataAfterSave;
import br.com.jarch.core.annotation.JArchCrudDataBeforeSave;
import br.com.jarch.core.annotation.JArchCrudDataStartEnviromentConsult;
import br.com.jarch.core.annotation.JArchDynamicDirectController;
import br.com.jarch.core.annotation.JArchEventDataLoadChange;
import br.com.jarch.core.annotation.JArchEventValidDynamic;
import br.com.jarch.core.annotation.JArchEventValidInsertChange;
import br.com.jarch.core.annotation.JArchValidRequired;
import br.com.jarch.core.crud.entity.CrudMultiTenantEntity;
import br.com.jarch.core.crud.repository.CrudRepository;
import br.com.jarch.core.crud.service.CrudService;
import br.com.jarch.core.exception.BaseException;
import br.com.jarch.core.util.BeanValidationUtils;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.faces.util.JsfUtils;
import br.com.jarch.util.LogUtils;

/**
 * Controller of the data page (dadosXxx.jsf) of one entity. The list page opens it with the request parameters
 * {@link #PARAM_ID} (id of the entity, absent on insert) and {@link #PARAM_STATE} (one of the STATE_* values; absent:
 * insert without id, change with id); a dynamic action (JArchDynamicShowDataController of the list) also passes
 * {@link #PARAM_DYNAMIC} (id of the action), {@link #PARAM_DYNAMIC_METHOD} (nameMethodDataController) and
 * {@link #PARAM_DYNAMIC_LABEL} (labelButton), e.g. {@code dadosAuditor.jsf?id=10&state=dynamic&dynamic=x&dynamicMethod=y}.
 * <p>
 * Insert: new entity from the service (createEntity); change / consult / delete / dynamic: the entity from
 * {@code loadCrud(id)}. The CrudDataDetail fields of the controller are tied to the entity (or to the entity of
 * another detail whose collection holds their rows). {@link #save()} calls the methods marked with
 * JArchCrudDataBeforeSave, validates, saves through the service by state, calls the JArchCrudDataAfterSave methods, shows the
 * success message and goes back to {@link #getPageList()}; a ValidationException becomes an error message and the
 * page stays.
 */
public abstract class CrudDataController<E extends CrudMultiTenantEntity, S extends CrudService<E, R>, R extends CrudRepository<E>>
        implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String PARAM_ID = "id";
    public static final String PARAM_STATE = "state";
    public static final String PARAM_DYNAMIC = "dynamic";
    public static final String PARAM_DYNAMIC_METHOD = "dynamicMethod";
    public static final String PARAM_DYNAMIC_LABEL = "dynamicLabel";

    public static final String STATE_INSERT = "insert";
    public static final String STATE_CHANGE = "change";
    public static final String STATE_CONSULT = "consult";
    public static final String STATE_DELETE = "delete";
    public static final String STATE_DYNAMIC = "dynamic";

    private E entity;

    private Long id;

    private String state;

    private String idDynamicAction = "";

    private String dynamicMethod;

    private String dynamicLabel;

    private boolean blockedMaster;

    private boolean blockedDetail;

    private boolean firedCancel;

    private transient S service;

    /** Reads the request parameters, prepares the entity for the state and ties the details to it. */
    @PostConstruct
    private void postConstructCrudData() {
        Map<String, String> params = FacesContext.getCurrentInstance() == null ? Map.of()
                : FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap();
        String paramId = params.get(PARAM_ID);
        id = paramId == null || paramId.isBlank() ? null : Long.valueOf(paramId.trim());
        idDynamicAction = params.getOrDefault(PARAM_DYNAMIC, "");
        dynamicMethod = params.get(PARAM_DYNAMIC_METHOD);
        dynamicLabel = params.get(PARAM_DYNAMIC_LABEL);
        state = params.get(PARAM_STATE);
        if (state == null || state.isBlank()) {
            state = !idDynamicAction.isEmpty() ? STATE_DYNAMIC : id == null ? STATE_INSERT : STATE_CHANGE;
        }
        startEnviroment();
        ligaDetalhes();
    }

    /** (Re)prepares the entity of the current state: a new one on insert, the saved one (loadCrud) otherwise. */
    public void startEnviroment() {
        blockedMaster = isStateConsult() || isStateDelete();
        blockedDetail = blockedMaster;
        if (isStateInsert() || id == null) {
            state = STATE_INSERT;
            entity = getService().createEntity();
            return;
        }
        entity = getService().loadCrud(id);
        if (entity == null) {
            throw new IllegalStateException(BundleUtils.messageBundle("message.registroNaoEncontrado") + " (id " + id + ")");
        }
        if (isStateChange()) {
            CDI.current().getBeanManager().getEvent().select(JArchEventDataLoadChange.Literal.INSTANCE).fire(entity);
        } else if (isStateConsult()) {
            chamaAnotados(JArchCrudDataStartEnviromentConsult.class);
        }
    }

    /** Shows the given entity read only (consult state). */
    public void consultEnviroment(E entity) {
        this.entity = entity;
        this.id = entity == null ? null : entity.getId();
        state = STATE_CONSULT;
        blockedMaster = true;
        blockedDetail = true;
        chamaAnotados(JArchCrudDataStartEnviromentConsult.class);
    }

    // ---- entity, service, repository ---------------------------------------------------------------------------

    public E getEntity() {
        return entity;
    }

    public void setEntity(E entity) {
        this.entity = entity;
    }

    public S getService() {
        if (service == null) {
            Class<S> classe = argumentoGenerico(1);
            service = CDI.current().select(classe).get();
        }
        return service;
    }

    public R getRepository() {
        return getService().getRepository();
    }

    /** Page the data page goes back to (after saving or canceling), relative to the data page: "listaAuditor.jsf". */
    public abstract String getPageList();

    // ---- state -------------------------------------------------------------------------------------------------

    public String getState() {
        return state;
    }

    public boolean isStateInsert() {
        return STATE_INSERT.equals(state);
    }

    public boolean isStateChange() {
        return STATE_CHANGE.equals(state);
    }

    public boolean isStateConsult() {
        return STATE_CONSULT.equals(state);
    }

    public boolean isStateDelete() {
        return STATE_DELETE.equals(state);
    }

    public boolean isStateDynamic() {
        return STATE_DYNAMIC.equals(state);
    }

    /** Whether the page works on a workflow task (opened from the task list: the task is in the BPM task context). */
    public boolean isTaskContext() {
        return BpmService.getInstance().isTaskContext();
    }

    /** Id of the dynamic action that opened the page ("" when none). */
    public String getIdDynamicAction() {
        return idDynamicAction;
    }

    public boolean isBlockedMaster() {
        return blockedMaster;
    }

    public void setBlockedMaster(boolean blockedMaster) {
        this.blockedMaster = blockedMaster;
    }

    public boolean isBlockedDetail() {
        return blockedDetail;
    }

    public void setBlockedDetail(boolean blockedDetail) {
        this.blockedDetail = blockedDetail;
    }

    public void blockedMaster() {
        blockedMaster = true;
    }

    public void blockedMasterDetail() {
        blockedMaster = true;
        blockedDetail = true;
    }

    /** Whether the user left the page with {@link #cancel()}. */
    public boolean isFiredCancel() {
        return firedCancel;
    }

    // ---- texts -------------------------------------------------------------------------------------------------

    /** Title of the page: the label of the entity ("label.auditor" for AuditorEntity). */
    public String getDescricaoTela() {
        String nome = argumentoGenerico(0).getSimpleName().replaceFirst("Entity$", "");
        return BundleUtils.messageBundle("label." + Character.toLowerCase(nome.charAt(0)) + nome.substring(1));
    }

    /** Text shown after the title. */
    public String getComplementoDescricaoTela() {
        return "";
    }

    /** Name of the action of the page (the label of the save button). */
    public String getLabelAction() {
        if (isStateDynamic()) {
            if (dynamicLabel != null && !dynamicLabel.isBlank()) {
                return BundleUtils.messageBundle(dynamicLabel);
            }
            Method metodo = metodoDinamico();
            JArchDynamicDirectController direto = metodo == null ? null : metodo.getAnnotation(JArchDynamicDirectController.class);
            return BundleUtils.messageBundle(direto == null ? "label.confirmar" : direto.labelMenu());
        }
        return BundleUtils.messageBundle(isStateInsert() ? "label.incluir" : isStateChange() ? "label.alterar"
                : isStateDelete() ? "label.excluir" : "label.consultar");
    }

    public boolean isShowMessageSuccess() {
        return true;
    }

    public String getDescriptionSuccess() {
        return BundleUtils.messageBundle(isStateInsert() ? "message.inclusaoSucesso" : isStateChange() ? "message.alteracaoSucesso"
                : isStateDelete() ? "message.exclusaoSucesso" : "message.procedimentoRealizadoSucesso");
    }

    public boolean isRedirectPageAfterButtonSave() {
        return true;
    }

    /** Groups of the Bean Validation (JArchValidRequired and the other constraints) checked on save (Default). */
    public List<Class<?>> groupsBeanValidation() {
        return List.of(Default.class);
    }

    // ---- actions -----------------------------------------------------------------------------------------------

    /** Save button. */
    public void save() {
        callSave();
    }

    /** Marks the task in context to be finalized and saves (button "save and finalize the task" of task pages). */
    public void saveFinalizeTask() {
        BpmService.getInstance().checkFinalizeTaskContext();
        callSave();
        FacesContext faces = FacesContext.getCurrentInstance();
        if (faces != null && (faces.isValidationFailed()
                || faces.getMaximumSeverity() != null && faces.getMaximumSeverity().getOrdinal() >= FacesMessage.SEVERITY_ERROR.getOrdinal())) {
            BpmService.getInstance().getTaskContext().ifPresent(t -> t.setEndTask(false));
        } else if (BpmService.getInstance().isTaskContext() && !BpmService.getInstance().isCompletedTaskContext()) {
            // saved and the code did not complete the task itself (e.g. the decision on an act annulment): the button finalizes it
            BpmService.getInstance().completeTaskContext();
        }
    }

    /** Saves by state (see the class comment); errors become messages and the page stays. */
    public void callSave() {
        if (isStateConsult()) {
            redireciona();
            return;
        }
        if (isStateDynamic()) {
            callActionDynamic();
            return;
        }
        Long idAntes = entity.getId();
        boolean gravou = false;
        try {
            // the page's before-save hook prepares the entity (derived required fields) before it is validated
            chamaAnotados(JArchCrudDataBeforeSave.class);
            if (!isStateDelete()) {
                Class<?>[] grupos = groupsBeanValidation().toArray(new Class<?>[0]);
                JArchValidRequired.Validator.valida(entity, grupos);
                // the other Bean Validation constraints of the groups, the class-level ones too (JArchValidRequiredOneOfManyField)
                BeanValidationUtils.applyValidation(entity, grupos);
            }
            E gravada = isStateInsert() ? saveInsert() : isStateChange() ? saveChange() : saveDelete();
            gravou = true;
            if (gravada != null) {
                entity = gravada;
            }
            chamaAnotados(JArchCrudDataAfterSave.class);
        } catch (RuntimeException ex) {
            if (isStateInsert() && !gravou) {
                entity.setId(idAntes);
            } else if (isStateInsert()) {
                state = STATE_CHANGE;
                id = entity.getId();
            }
            mostraErro(ex);
            return;
        }
        sucesso();
    }

    public E saveInsert() {
        return getService().insert(entity);
    }

    public E saveChange() {
        return getService().change(entity, groupsBeanValidation().toArray(new Class<?>[0]));
    }

    public E saveDelete() {
        getService().delete(entity);
        return null;
    }

    /**
     * Button of a dynamic action: fires JArchEventValidDynamic(id) and JArchEventValidInsertChange(dynamic) on the
     * entity, then calls the method of the action (the one marked JArchDynamicDirectController with the id, else the
     * one named by the dynamicMethod parameter, else the one named as the id). When the method leaves the answer to
     * the framework (no redirect, no script of its own) the success message is shown and the page goes back to the list.
     */
    public void callActionDynamic() {
        Method metodo = metodoDinamico();
        if (metodo == null) {
            mostraErro(new IllegalStateException("Ação dinâmica " + idDynamicAction + " sem método em " + getClass().getSimpleName()));
            return;
        }
        FacesContext faces = FacesContext.getCurrentInstance();
        int scriptsAntes = scripts(faces);
        try {
            CDI.current().getBeanManager().getEvent().select(new JArchEventValidDynamic.Literal(idDynamicAction)).fire(entity);
            CDI.current().getBeanManager().getEvent().select(new JArchEventValidInsertChange.Literal(true)).fire(entity);
            invoca(metodo);
        } catch (RuntimeException ex) {
            mostraErro(ex);
            return;
        }
        if (faces == null || faces.getResponseComplete() || scripts(faces) > scriptsAntes
                || faces.getMaximumSeverity() != null && faces.getMaximumSeverity().getOrdinal() >= FacesMessage.SEVERITY_ERROR.getOrdinal()) {
            return;
        }
        sucesso();
    }

    /** Back button: goes to the list page. */
    public void cancel() {
        firedCancel = true;
        redireciona();
    }

    // ---- helpers -----------------------------------------------------------------------------------------------

    private void sucesso() {
        FacesContext faces = FacesContext.getCurrentInstance();
        if (faces == null) {
            return;
        }
        String texto = isShowMessageSuccess() ? getDescriptionSuccess() : null;
        if (texto != null && !texto.isBlank()) {
            faces.addMessage(null, new FacesMessage(FacesMessage.SEVERITY_INFO, texto, null));
        }
        if (isRedirectPageAfterButtonSave() || isStateDelete()) {
            redireciona();
        } else if (isStateInsert()) {
            state = STATE_CHANGE;
            id = entity.getId();
        }
    }

    /** Error message on top of the page. */
    protected void showMessageHeaderError(String message) {
        FacesContext faces = FacesContext.getCurrentInstance();
        if (faces != null) {
            faces.addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR, message, null));
        }
    }

    /** Error message on top of the page with the text of the exception (of the BaseException among its causes). */
    protected void showMessageHeaderError(Throwable throwable) {
        showMessageHeaderError(texto(throwable));
    }

    /** Shows the exception as an error message and marks the validation as failed (the page and its dialogs stay). */
    static void mostraErro(RuntimeException ex) {
        FacesContext faces = FacesContext.getCurrentInstance();
        if (faces == null) {
            throw ex;
        }
        faces.addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR, texto(ex), null));
        faces.validationFailed();
    }

    /** Text of the BaseException among the causes; other exceptions are logged and give their own message. */
    private static String texto(Throwable ex) {
        Throwable causa = ex;
        while (!(causa instanceof BaseException) && causa.getCause() != null && causa.getCause() != causa) {
            causa = causa.getCause();
        }
        if (!(causa instanceof BaseException)) {
            LogUtils.generate(ex);
            if (violaRestricao(ex)) {
                return BundleUtils.messageBundle("message.registroVinculadoOutroCadastro");
            }
            causa = ex;
        }
        return causa.getMessage() == null ? causa.getClass().getSimpleName() : causa.getMessage();
    }

    /** Whether a database constraint (e.g. a foreign key of a row still in use) refused the statement. */
    private static boolean violaRestricao(Throwable ex) {
        for (Throwable causa = ex; causa != null; causa = causa.getCause() == causa ? null : causa.getCause()) {
            if (causa instanceof org.hibernate.exception.ConstraintViolationException || causa instanceof java.sql.SQLIntegrityConstraintViolationException) {
                return true;
            }
        }
        return false;
    }

    /** Redirects to {@link #getPageList()} (resolved against the folder of the data page), keeping the messages (JsfUtils.redirect: within a task, with its taskId). */
    private void redireciona() {
        FacesContext faces = FacesContext.getCurrentInstance();
        if (faces == null) {
            return;
        }
        ExternalContext externo = faces.getExternalContext();
        String pagina = getPageList();
        String url;
        if (pagina.startsWith("/")) {
            url = externo.getRequestContextPath() + pagina;
        } else {
            String viewId = faces.getViewRoot() == null ? "/" : faces.getViewRoot().getViewId();
            String pasta = externo.getRequestContextPath() + viewId.substring(0, viewId.lastIndexOf('/') + 1);
            try {
                url = URI.create(pasta).resolve(pagina).toString();
            } catch (IllegalArgumentException e) {
                url = pasta + pagina;
            }
        }
        externo.getFlash().setKeepMessages(true);
        JsfUtils.redirect(externo.encodeRedirectURL(url, Map.of()));
    }

    private static int scripts(FacesContext faces) {
        PrimeRequestContext contexto = faces == null ? null : PrimeRequestContext.getCurrentInstance(faces);
        return contexto == null ? 0 : contexto.getScriptsToExecute().size();
    }

    private Method metodoDinamico() {
        Method porNome = null;
        Method porId = null;
        for (Class<?> c = getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getParameterCount() != 0 || Modifier.isStatic(m.getModifiers())) {
                    continue;
                }
                JArchDynamicDirectController direto = m.getAnnotation(JArchDynamicDirectController.class);
                if (direto != null && direto.id().equals(idDynamicAction)) {
                    return m;
                }
                if (porNome == null && m.getName().equals(dynamicMethod)) {
                    porNome = m;
                }
                if (porId == null && m.getName().equals(idDynamicAction)) {
                    porId = m;
                }
            }
        }
        return porNome != null ? porNome : porId;
    }

    /** Calls, superclasses first, the parameterless methods (of any visibility) marked with the annotation. */
    private void chamaAnotados(Class<? extends Annotation> anotacao) {
        List<Class<?>> classes = new ArrayList<>();
        for (Class<?> c = getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            classes.add(0, c);
        }
        Set<String> chamados = new HashSet<>();
        for (Class<?> c : classes) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(anotacao) && m.getParameterCount() == 0
                        && (Modifier.isPrivate(m.getModifiers()) || chamados.add(m.getName()))) {
                    invoca(m);
                }
            }
        }
    }

    private void invoca(Method metodo) {
        try {
            metodo.setAccessible(true);
            metodo.invoke(this);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Sem acesso ao método " + metodo.getName(), e);
        }
    }

    /** Ties each CrudDataDetail field to this controller and to the entity (or detail) that holds its rows. */
    private void ligaDetalhes() {
        List<CrudDataDetail<?>> detalhes = new ArrayList<>();
        for (Class<?> c = getClass(); c != null && c != CrudDataController.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && CrudDataDetail.class.isAssignableFrom(field.getType())) {
                    try {
                        field.setAccessible(true);
                        CrudDataDetail<?> detalhe = (CrudDataDetail<?>) field.get(this);
                        if (detalhe != null && detalhes.stream().noneMatch(d -> d == detalhe)) {
                            detalhes.add(detalhe);
                        }
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException("Sem acesso ao campo " + field.getName(), e);
                    }
                }
            }
        }
        Class<?> classeEntidade = argumentoGenerico(0);
        for (CrudDataDetail<?> detalhe : detalhes) {
            CrudDataDetail<?> mestre = null;
            if (!CrudDataDetail.possuiColecao(classeEntidade, detalhe.getClassEntity())) {
                mestre = detalhes.stream()
                        .filter(d -> d != detalhe && CrudDataDetail.possuiColecao(d.getClassEntity(), detalhe.getClassEntity()))
                        .findFirst().orElse(null);
            }
            detalhe.liga(this, mestre);
        }
    }

    @SuppressWarnings("unchecked")
    <T> Class<T> argumentoGenerico(int indice) {
        for (Class<?> c = getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Type tipo = c.getGenericSuperclass();
            if (tipo instanceof ParameterizedType && ((ParameterizedType) tipo).getRawType() == CrudDataController.class) {
                Type argumento = ((ParameterizedType) tipo).getActualTypeArguments()[indice];
                if (argumento instanceof Class) {
                    return (Class<T>) argumento;
                }
            }
        }
        throw new IllegalStateException("Tipo genérico " + indice + " não identificado em " + getClass().getName());
    }
}
