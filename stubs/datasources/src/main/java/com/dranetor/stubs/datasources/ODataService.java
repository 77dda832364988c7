// Stand-in of an OData V4 service for the OData driver: Olingo's server library serves each data
// file as an entity set, and evaluates $filter (comparisons, and/or/not, contains, startswith,
// endswith), $orderby, $skip, $top and $select on its rows.
package com.dranetor.stubs.datasources;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.olingo.commons.api.data.ContextURL;
import org.apache.olingo.commons.api.data.Entity;
import org.apache.olingo.commons.api.data.EntityCollection;
import org.apache.olingo.commons.api.data.Property;
import org.apache.olingo.commons.api.data.ValueType;
import org.apache.olingo.commons.api.edm.EdmEntitySet;
import org.apache.olingo.commons.api.edm.EdmPrimitiveTypeKind;
import org.apache.olingo.commons.api.edm.FullQualifiedName;
import org.apache.olingo.commons.api.edm.provider.CsdlAbstractEdmProvider;
import org.apache.olingo.commons.api.edm.provider.CsdlEntityContainer;
import org.apache.olingo.commons.api.edm.provider.CsdlEntityContainerInfo;
import org.apache.olingo.commons.api.edm.provider.CsdlEntitySet;
import org.apache.olingo.commons.api.edm.provider.CsdlEntityType;
import org.apache.olingo.commons.api.edm.provider.CsdlProperty;
import org.apache.olingo.commons.api.edm.provider.CsdlPropertyRef;
import org.apache.olingo.commons.api.edm.provider.CsdlSchema;
import org.apache.olingo.commons.api.format.ContentType;
import org.apache.olingo.commons.api.http.HttpHeader;
import org.apache.olingo.commons.api.http.HttpStatusCode;
import org.apache.olingo.server.api.OData;
import org.apache.olingo.server.api.ODataApplicationException;
import org.apache.olingo.server.api.ODataHttpHandler;
import org.apache.olingo.server.api.ODataRequest;
import org.apache.olingo.server.api.ODataResponse;
import org.apache.olingo.server.api.ServiceMetadata;
import org.apache.olingo.server.api.processor.EntityCollectionProcessor;
import org.apache.olingo.server.api.serializer.EntityCollectionSerializerOptions;
import org.apache.olingo.server.api.serializer.SerializerException;
import org.apache.olingo.server.api.uri.UriInfo;
import org.apache.olingo.server.api.uri.UriResource;
import org.apache.olingo.server.api.uri.UriResourceEntitySet;
import org.apache.olingo.server.api.uri.UriResourcePrimitiveProperty;
import org.apache.olingo.server.api.uri.queryoption.OrderByItem;
import org.apache.olingo.server.api.uri.queryoption.expression.BinaryOperatorKind;
import org.apache.olingo.server.api.uri.queryoption.expression.Expression;
import org.apache.olingo.server.api.uri.queryoption.expression.ExpressionVisitException;
import org.apache.olingo.server.api.uri.queryoption.expression.ExpressionVisitor;
import org.apache.olingo.server.api.uri.queryoption.expression.Literal;
import org.apache.olingo.server.api.uri.queryoption.expression.Member;
import org.apache.olingo.server.api.uri.queryoption.expression.MethodKind;
import org.apache.olingo.server.api.uri.queryoption.expression.UnaryOperatorKind;

/**
 * Each request builds a fresh Olingo handler from Provider and registers Processor on it.
 * Provider's schema gives every table one entity type and one entity set in namespace DataSources,
 * with the first column as the non-nullable key. Processor turns each row into an entity,
 * converting cells by column type, with an empty or missing cell as null. It keeps the entity only
 * when Evaluator yields Boolean TRUE for $filter, then sorts by the $orderby items in turn,
 * putting nulls before values ascending and after them descending. It then clamps $skip to the row
 * count, applies $top and serializes the page with the $select list. Evaluator errors carry status
 * 501 for unserved expressions and 400 for visit failures; one raised inside the sort comparator
 * is held and rethrown after the sort.
 */
public class ODataService extends HttpServlet
{
    static final String NAMESPACE = "DataSources";

    static final FullQualifiedName CONTAINER = new FullQualifiedName(NAMESPACE, "Container");

    private final List<DataSourcesStandIn.Table> tables;

    ODataService(List<DataSourcesStandIn.Table> tables)
    {
        this.tables = tables;
    }

    private DataSourcesStandIn.Table table(String name)
    {
        for (DataSourcesStandIn.Table table : tables)
            if (table.name.equals(name))
                return table;
        return null;
    }

    private static EdmPrimitiveTypeKind kind(String type)
    {
        return EdmPrimitiveTypeKind.valueOf(type);
    }

    private static Object value(String type, String text)
    {
        if (text.length() == 0)
            return null;
        switch (kind(type))
        {
        case Int32:
            return Integer.valueOf(text);
        case Double:
            return Double.valueOf(text);
        case Boolean:
            return Boolean.valueOf(text);
        default:
            return text;
        }
    }

    /** The entity data model: one entity type and entity set of the same name a data file. */
    private class Provider extends CsdlAbstractEdmProvider
    {
        public CsdlEntityType getEntityType(FullQualifiedName name)
        {
            DataSourcesStandIn.Table table = NAMESPACE.equals(name.getNamespace()) ? table(name.getName()) : null;
            if (table == null)
                return null;
            List<CsdlProperty> properties = new ArrayList<CsdlProperty>();
            for (int i = 0; i < table.columns.length; i++)
                properties.add(new CsdlProperty().setName(table.columns[i]).setType(kind(table.types[i]).getFullQualifiedName()).setNullable(i > 0));
            return new CsdlEntityType().setName(table.name).setProperties(properties)
                .setKey(Collections.singletonList(new CsdlPropertyRef().setName(table.columns[0])));
        }

        public CsdlEntitySet getEntitySet(FullQualifiedName container, String name)
        {
            return CONTAINER.equals(container) && table(name) != null
                ? new CsdlEntitySet().setName(name).setType(new FullQualifiedName(NAMESPACE, name)) : null;
        }

        public CsdlEntityContainer getEntityContainer()
        {
            List<CsdlEntitySet> sets = new ArrayList<CsdlEntitySet>();
            for (DataSourcesStandIn.Table table : tables)
                sets.add(getEntitySet(CONTAINER, table.name));
            return new CsdlEntityContainer().setName(CONTAINER.getName()).setEntitySets(sets);
        }

        public CsdlEntityContainerInfo getEntityContainerInfo(FullQualifiedName name)
        {
            return name == null || CONTAINER.equals(name) ? new CsdlEntityContainerInfo().setContainerName(CONTAINER) : null;
        }

        public List<CsdlSchema> getSchemas()
        {
            List<CsdlEntityType> types = new ArrayList<CsdlEntityType>();
            for (DataSourcesStandIn.Table table : tables)
                types.add(getEntityType(new FullQualifiedName(NAMESPACE, table.name)));
            return Collections.singletonList(new CsdlSchema().setNamespace(NAMESPACE).setEntityTypes(types).setEntityContainer(getEntityContainer()));
        }
    }

    /** Evaluates a $filter or $orderby expression on one entity. */
    private static class Evaluator implements ExpressionVisitor<Object>
    {
        private final Entity entity;

        Evaluator(Entity entity)
        {
            this.entity = entity;
        }

        private static int compare(Object left, Object right)
        {
            if (left instanceof Number && right instanceof Number)
                return Double.compare(((Number) left).doubleValue(), ((Number) right).doubleValue());
            return String.valueOf(left).compareTo(String.valueOf(right));
        }

        public Object visitBinaryOperator(BinaryOperatorKind operator, Object left, Object right) throws ODataApplicationException
        {
            switch (operator)
            {
            case AND:
                return Boolean.TRUE.equals(left) && Boolean.TRUE.equals(right);
            case OR:
                return Boolean.TRUE.equals(left) || Boolean.TRUE.equals(right);
            case EQ:
                return left == null || right == null ? left == right : compare(left, right) == 0;
            case NE:
                return left == null || right == null ? left != right : compare(left, right) != 0;
            case GT:
                return left != null && right != null && compare(left, right) > 0;
            case GE:
                return left != null && right != null && compare(left, right) >= 0;
            case LT:
                return left != null && right != null && compare(left, right) < 0;
            case LE:
                return left != null && right != null && compare(left, right) <= 0;
            default:
                throw new ODataApplicationException("Operator " + operator + " is not served", 501, Locale.ROOT);
            }
        }

        /**
         * A list right operand, as the in operator of OData 4.01 gives, is refused here with 501
         * rather than evaluated.
         */
        public Object visitBinaryOperator(BinaryOperatorKind operator, Object left, List<Object> right) throws ODataApplicationException
        {
            throw new ODataApplicationException("Operator " + operator + " is not served", 501, Locale.ROOT);
        }

        /**
         * OData logic is three-valued, so not applied to null gives null and drops the row; here a
         * null operand makes not true, so not (Price gt 5) keeps a row whose Price is empty.
         */
        public Object visitUnaryOperator(UnaryOperatorKind operator, Object operand) throws ODataApplicationException
        {
            if (operator == UnaryOperatorKind.NOT)
                return !Boolean.TRUE.equals(operand);
            return -((Number) operand).doubleValue();
        }

        /**
         * OData V4 defines further string and other functions, such as tolower or length, that
         * this stub does not evaluate.
         */
        public Object visitMethodCall(MethodKind method, List<Object> parameters) throws ODataApplicationException
        {
            String text = String.valueOf(parameters.get(0));
            String part = String.valueOf(parameters.get(1));
            switch (method)
            {
            case CONTAINS:
                return text.contains(part);
            case STARTSWITH:
                return text.startsWith(part);
            case ENDSWITH:
                return text.endsWith(part);
            default:
                throw new ODataApplicationException("Function " + method + " is not served", 501, Locale.ROOT);
            }
        }

        public Object visitLiteral(Literal literal)
        {
            String text = literal.getText();
            if (text.startsWith("'"))
                return text.substring(1, text.length() - 1).replace("''", "'");
            if (text.equals("true") || text.equals("false"))
                return Boolean.valueOf(text);
            if (text.equals("null"))
                return null;
            return Double.valueOf(text);
        }

        public Object visitMember(Member member) throws ODataApplicationException
        {
            List<UriResource> parts = member.getResourcePath().getUriResourceParts();
            UriResource last = parts.get(parts.size() - 1);
            if (!(last instanceof UriResourcePrimitiveProperty))
                throw new ODataApplicationException("Only properties are served in expressions", 501, Locale.ROOT);
            Property property = entity.getProperty(((UriResourcePrimitiveProperty) last).getProperty().getName());
            return property == null ? null : property.getValue();
        }

        public Object visitLambdaExpression(String function, String variable, Expression expression) throws ODataApplicationException
        {
            throw new ODataApplicationException("Lambda expressions are not served", 501, Locale.ROOT);
        }

        public Object visitAlias(String alias) throws ODataApplicationException
        {
            throw new ODataApplicationException("Aliases are not served", 501, Locale.ROOT);
        }

        public Object visitTypeLiteral(org.apache.olingo.commons.api.edm.EdmType type) throws ODataApplicationException
        {
            throw new ODataApplicationException("Type literals are not served", 501, Locale.ROOT);
        }

        public Object visitLambdaReference(String variable) throws ODataApplicationException
        {
            throw new ODataApplicationException("Lambda expressions are not served", 501, Locale.ROOT);
        }

        public Object visitEnum(org.apache.olingo.commons.api.edm.EdmEnumType type, List<String> values) throws ODataApplicationException
        {
            throw new ODataApplicationException("Enumerations are not served", 501, Locale.ROOT);
        }
    }

    private static Object evaluate(Expression expression, Entity entity) throws ODataApplicationException
    {
        try
        {
            return expression.accept(new Evaluator(entity));
        }
        catch (ExpressionVisitException e)
        {
            throw new ODataApplicationException(e.getMessage(), HttpStatusCode.BAD_REQUEST.getStatusCode(), Locale.ROOT);
        }
    }

    /** Reads an entity set: its rows as entities, filtered, ordered, paged and serialized. */
    private class Processor implements EntityCollectionProcessor
    {
        private OData odata;

        private ServiceMetadata metadata;

        public void init(OData odata, ServiceMetadata metadata)
        {
            this.odata = odata;
            this.metadata = metadata;
        }

        /**
         * Only entity-collection reads have a processor here; reads of a single entity by key,
         * which an OData service serves, are not handled by this code.
         */
        public void readEntityCollection(ODataRequest request, ODataResponse response, UriInfo uriInfo, ContentType format)
            throws ODataApplicationException, SerializerException
        {
            EdmEntitySet set = ((UriResourceEntitySet) uriInfo.getUriResourceParts().get(0)).getEntitySet();
            DataSourcesStandIn.Table table = table(set.getName());
            List<Entity> entities = new ArrayList<Entity>();
            for (String[] row : table.rows)
            {
                Entity entity = new Entity();
                for (int i = 0; i < table.columns.length; i++)
                    entity.addProperty(new Property(null, table.columns[i], ValueType.PRIMITIVE, value(table.types[i], i < row.length ? row[i].trim() : "")));
                if (uriInfo.getFilterOption() == null || Boolean.TRUE.equals(evaluate(uriInfo.getFilterOption().getExpression(), entity)))
                    entities.add(entity);
            }
            if (uriInfo.getOrderByOption() != null)
            {
                final List<OrderByItem> items = uriInfo.getOrderByOption().getOrders();
                ODataApplicationException[] failed = new ODataApplicationException[1];
                Collections.sort(entities, new Comparator<Entity>()
                {
                    public int compare(Entity a, Entity b)
                    {
                        for (OrderByItem item : items)
                        {
                            try
                            {
                                Object left = evaluate(item.getExpression(), a);
                                Object right = evaluate(item.getExpression(), b);
                                int result = left == null || right == null ? (left == null ? (right == null ? 0 : -1) : 1) : Evaluator.compare(left, right);
                                if (result != 0)
                                    return item.isDescending() ? -result : result;
                            }
                            catch (ODataApplicationException e)
                            {
                                failed[0] = e;
                            }
                        }
                        return 0;
                    }
                });
                if (failed[0] != null)
                    throw failed[0];
            }
            int skip = uriInfo.getSkipOption() == null ? 0 : Math.min(uriInfo.getSkipOption().getValue(), entities.size());
            int top = uriInfo.getTopOption() == null ? entities.size() : uriInfo.getTopOption().getValue();
            EntityCollection collection = new EntityCollection();
            collection.getEntities().addAll(entities.subList(skip, Math.min(entities.size(), skip + top)));
            String selectList = odata.createUriHelper().buildContextURLSelectList(set.getEntityType(), null, uriInfo.getSelectOption());
            ContextURL context = ContextURL.with().serviceRoot(java.net.URI.create(request.getRawBaseUri() + "/")).entitySet(set).selectList(selectList).build();
            // No count option is passed to the serializer, so $count=true gives no @odata.count
            // here, unlike an OData service.
            EntityCollectionSerializerOptions options = EntityCollectionSerializerOptions.with().contextURL(context)
                .select(uriInfo.getSelectOption()).id(request.getRawBaseUri() + "/" + set.getName()).build();
            response.setContent(odata.createSerializer(format).entityCollection(metadata, set.getEntityType(), collection, options).getContent());
            response.setStatusCode(HttpStatusCode.OK.getStatusCode());
            response.setHeader(HttpHeader.CONTENT_TYPE, format.toContentTypeString());
        }
    }

    protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException
    {
        OData odata = OData.newInstance();
        ODataHttpHandler handler = odata.createHandler(odata.createServiceMetadata(new Provider(), new ArrayList<>()));
        handler.register(new Processor());
        handler.process(request, response);
    }
}
