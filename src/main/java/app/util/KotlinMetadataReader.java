package app.util;

import java.lang.annotation.Annotation;

import androidx.lifecycle.LambdaDispatcher;
import app.annotations.AnnotationNames;
import app.classes.ReflectClass;
import app.header.ClassHeader;
import app.lang.ArrayIterator;
import app.lang.ArrayIterators;
import app.lang.NullGuard;
import app.metadata.HeaderArgumentVisitor;
import app.metadata.HeaderKind;
import app.metadata.HeaderVisitor;
import app.names.QualifiedId;
import app.names.QualifiedName;
import app.reflection.ClassIds;
import app.versioning.ArrayDecoder;
import app.versioning.MetadataVersion;
import app.visitors.ArgumentVisitor;

public abstract class KotlinMetadataReader {
    public static ReflectClass readMetadata(Class klass) {
        NullGuard.checkParameter("klass", klass);
        HeaderVisitor visitor = new HeaderVisitor();
        visitor.versionArray = null;
        visitor.extraString = null;
        visitor.flags = 0;
        visitor.data = null;
        visitor.strings = null;
        visitor.incompatibleData = null;
        visitor.kind = null;
        visitor.extraFields = null;
        Annotation[] declaredAnnotations = klass.getDeclaredAnnotations();

        ArrayIterator annotations = ArrayIterators.iterate(declaredAnnotations);
        while (annotations.hasNext()) {
            Annotation annotation = (Annotation) annotations.next();
            NullGuard.checkNotNull(annotation);
            Class annotationClass = ClassMapping.toJavaClass(ClassMapping.annotationClass(annotation));
            QualifiedId classId = ClassIds.idOf(annotationClass);
            ArgumentVisitor argumentVisitor;
            QualifiedName name = classId.asName();
            if (name.equals(AnnotationNames.METADATA)) {
                argumentVisitor = new HeaderArgumentVisitor(visitor, 0);
            } else if (name.equals(AnnotationNames.SERIALIZED_IR)) {
                argumentVisitor = new LambdaDispatcher(visitor, 18);
            } else if (HeaderVisitor.ignoreKindLookup || visitor.kind != null) {
                argumentVisitor = null;
            } else {
                HeaderKind kind = (HeaderKind) HeaderVisitor.KIND_BY_ID.get(classId);
                if (kind != null) {
                    visitor.kind = kind;
                    argumentVisitor = new HeaderArgumentVisitor(visitor, 1);
                } else {
                    argumentVisitor = null;
                }
            }
            if (argumentVisitor != null) {
                AnnotationWalker.walk(argumentVisitor, annotation, annotationClass);
            }
        }
        MetadataVersion currentVersion = MetadataVersion.CURRENT;
        ClassHeader header = null;
        if (visitor.kind != null && visitor.versionArray != null) {
            int[] versionArray = visitor.versionArray;
            boolean flagSet = (visitor.flags & 8) != 0;
            MetadataVersion version = new MetadataVersion(versionArray, flagSet);
            if (!version.isCompatibleWith(currentVersion)) {
                visitor.incompatibleData = visitor.data;
                visitor.data = null;
            } else if ((visitor.kind == HeaderKind.CLASS || visitor.kind == HeaderKind.FILE_FACADE || visitor.kind == HeaderKind.MULTIFILE_CLASS_PART)
                    && visitor.data == null) {
                // Class-like headers are unusable without data.
                return null;
            }
            String[] extraFields = visitor.extraFields;
            if (extraFields != null) {
                ArrayDecoder.decode(extraFields);
            }
            header = new ClassHeader(visitor.kind, version, visitor.data, visitor.incompatibleData, visitor.strings, visitor.extraString, visitor.flags);
        }
        if (header == null) {
            return null;
        }
        return new ReflectClass(klass, header);
    }
}
