package org.garrilio;

/**
 * 
 * IntegrationUtility
 * 
 */
public class IntegrationUtility {
	
	/**
	 * Validates the array of strings, returns true if all strings are valid
	 * @param fields
	 * @return boolean
	 */
	public boolean isValidFields(String[] fields) {
		// Checks from last to first and stops at the first invalid field. An empty array gives
		// true; a null array throws.
		for(int fieldIndex=fields.length; fieldIndex > 0; fieldIndex--) {
			String field = fields[fieldIndex-1];
			if (!isValidField(field)) {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Validates a particular string field
	 * @param field
	 * @return booolean
	 */
	public boolean isValidField(String field) {		
		if (field == null) {
			return false;
		}
		
		// The literal text "null" is rejected just like an empty string.
		if (field.equals("") || 
				field.equals("null") ||
				field == "") {			
			return false;
		}		
		
		return true;
	}
}
