package app.asn1;

public interface Asn1Visitor {

	void visitInt(int count);

	void visitEnd();

}
