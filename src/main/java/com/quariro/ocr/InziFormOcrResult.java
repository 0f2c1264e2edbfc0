/*
 * Copies recognition results out of an InziFormOcrJNI engine into plain Java objects: a list of
 * documents, each holding field definitions and blocks of recognized fields. setInziFormOcrJNI
 * walks documents, then definitions, then blocks and their fields, calling the index-based getters
 * in that nested order. It sizes each Vector from the matching count. Each clear method resets its
 * nested objects before emptying their Vectors, and every constructor reaches a clear call.
 */
package com.quariro.ocr;

import java.util.Vector;

public class InziFormOcrResult 
{
	// document section
	public class Document {
		public String formId;
		public String formName;
		public int pageCount;
		public Vector<FieldDefine> vFieldDefine;
		public Vector<Block> vFieldBlock;
		
		public Document() {
			clear();
		}
		
		/**
		 * pageCount is left unchanged here. On a new object both Vectors are still null, so only
		 * the two strings are set.
		 */
		public void clear() {
			this.formId = "";
			this.formName = "";
			
			// free vector objects
			if(vFieldDefine != null) {
				// Resetting each element before emptying the Vector also resets any FieldDefine or
				// Block a caller still references.
				for(int i=0; i<vFieldDefine.size(); i++) {
					FieldDefine fieldDefine = vFieldDefine.get(i);
					fieldDefine.clear();
				}
				vFieldDefine.clear();
			}
			if(vFieldBlock != null) {
				for(int i=0; i<vFieldBlock.size(); i++) {
					Block block = vFieldBlock.get(i);
					block.clear();
				}
				vFieldBlock.clear();
			}
		}
	}
	
	// field define 
	public class FieldDefine {
		public int id;
		public String name;
		public boolean bSecurity;
		public int categoryId;
		
		public FieldDefine() {
			clear();
		}
		
		public void clear() {
			// -1 marks an id or category that has not been filled in, and the Field and Block
			// defaults use the same value.
			this.id = -1;
			this.name = "";
			this.bSecurity = false;
			this.categoryId = -1;
		}
	}
	
	// field block
	public class Block {
		public int id;
		public Vector<Field> vField;
		
		public Block() {
			clear();
		}
		
		public void clear() {
			this.id = -1;
			
			if(vField != null) {
				for(int i=0; i<vField.size(); i++) {
					Field field = vField.get(i);
					field.clear();
				}
				vField.clear();
			}
		}
	}

	// field in block
	public class Field {
		public int id;
		public String text;
		public boolean bSecurity;
		public int categoryId;
		public int pageIndex;
		public int imageIndex;
		public int left;
		public int top;
		public int right;
		public int bottom;
		
		public Field() {
			clear();
		}
		
		public void clear() {
			this.id = -1;
			this.text = "";
			this.bSecurity = false;
			this.categoryId = -1;
			this.pageIndex = -1;
			this.imageIndex = -1;
			this.left = 0;
			this.top = 0;
			this.right = 0;
			this.bottom = 0;
		}
	}
	
	// main
	public Vector<Document> vDocument;
	
	public InziFormOcrResult() {
		clear();
	}
	/**
	 * Fills the object straight from the engine, with no separate clear call needed first.
	 */
	public InziFormOcrResult(InziFormOcrJNI ocrJNI) {
		setInziFormOcrJNI(ocrJNI);
	}
	
	public void clear() {
		// free vector objects
		if(vDocument != null) {
			for(int i=0; i<vDocument.size(); i++) {
				Document doc = vDocument.get(i);
				doc.clear();
			}
			vDocument.clear();
		}
	}
	
	public void setInziFormOcrJNI(InziFormOcrJNI ocrJNI) {
		
		// Resets Document objects from an earlier load, including any a caller still holds, before
		// vDocument is replaced by a new Vector.
		clear();
		int i, j, k;
		
		int documentCount = ocrJNI.getDocumentCount();
		// A negative count would make this Vector constructor throw IllegalArgumentException.
		vDocument = new Vector<Document>(documentCount);
		
		for(i=0; i<documentCount; i++) {
			
			Document document = new Document();
			int definedFieldCount;
			document.pageCount = ocrJNI.getDocumentPageCount(i);
			document.formId = ocrJNI.getFormId(i);
			document.formName = ocrJNI.getFormName(i);
			
			// field define
			definedFieldCount = ocrJNI.getDefinedFieldCount(i);
			document.vFieldDefine = new Vector<FieldDefine>(definedFieldCount);
			for(j=0; j<definedFieldCount; j++) {
				FieldDefine fieldDefine = new FieldDefine();
				fieldDefine.id = ocrJNI.getDefinedFieldId(i, j);
				fieldDefine.name = ocrJNI.getDefinedFieldName(i, j);
				int nSecurity = ocrJNI.getDefinedFieldSecurity(i, j);
				// Any nonzero value counts as true: 0 gives false, while 1 or -1 gives true.
				if(nSecurity == 0)
					fieldDefine.bSecurity = false;
				else
					fieldDefine.bSecurity = true;
				fieldDefine.categoryId = ocrJNI.getDefinedFieldCategoryId(i, j);
				document.vFieldDefine.addElement(fieldDefine);
			}
			
			// field block (field result)
			int nBlockCount = ocrJNI.getBlockCount( i);
			
			document.vFieldBlock = new Vector<Block>(nBlockCount);
			for(j=0; j<nBlockCount; j++) {
				Block block = new Block();
				int blockFieldCount = ocrJNI.getBlockFieldCount(i, j);
				int nBlockId = ocrJNI.getBlockId(i, j);
				block.id = nBlockId;
				block.vField = new Vector<Field>(blockFieldCount);
				
				for(k=0; k<blockFieldCount; k++) {
					Field field = new Field();
					field.id = ocrJNI.getBlockFieldId(i, j, k);
					field.text = ocrJNI.getBlockFieldText(i, j, k);

					int nSecurity = ocrJNI.getBlockFieldSecurity(i, j, k);
					if(nSecurity == 0)
						field.bSecurity = false;
					else
						field.bSecurity = true;

					field.categoryId = ocrJNI.getBlockFieldCategoryId(i, j, k);
					field.pageIndex = ocrJNI.getBlockFieldPageIndex(i, j, k);
					// Depends on the pageIndex read just above, mapping that page of document i to
					// an image index through the engine.
					field.imageIndex = ocrJNI.getImageIndex(i, field.pageIndex);
					
					// Needs at least four entries. A shorter array throws
					// ArrayIndexOutOfBoundsException, and a null one throws NullPointerException,
					// which aborts the whole load.
					int left_top_right_bottom[] = ocrJNI.getBlockFieldRegion(i, j, k);
					field.left = left_top_right_bottom[0];
					field.top = left_top_right_bottom[1];
					field.right = left_top_right_bottom[2];
					field.bottom = left_top_right_bottom[3];

					block.vField.addElement(field);
				}
				document.vFieldBlock.addElement(block);
			}
			
			vDocument.addElement(document);
		}
	}
}
