/*
 * Carries one query parameter: its name, data type, operator, value and parameter type, an
 * optional regular expression for the value, a rule text and a required flag. Constructors
 * delegate to the setEntity overload with the same arguments. isValueMatcher checks the current
 * value against valueFormat.
 */
package ixlavik.util.entities;

import ixlavik.util.ObjectUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 查询参数实体.
*/
public class ParameterEntity {

	/**
	 * 参数类型
	 */
	private String paramType;
	/** 参数名 */
	private String parameterName;
	/** 数据类型 */
	private String dataType;
	/** 运算符 */
	private String oprSymbol;
	/** 值 */
	private Object value;
	/** 规则 */
	private String paramRule;
	/** 值的正则表达式 */
	private String valueFormat;
	/** 是否必填 */
	private boolean required = false;
	
	/**
	 * Each setEntity overload writes only the fields it names; fields set earlier, such as
	 * paramType or valueFormat, keep their values, so reusing an instance through a shorter
	 * overload can leave old data behind.
	 */
	public void setEntity(String parameterName,String dataType,String oprSymbol){		
		this.parameterName = parameterName;
		this.dataType = dataType;
		this.oprSymbol = oprSymbol;
	}
	
	public void setEntity(String parameterName,String dataType,String oprSymbol,Object objValue){		
		this.parameterName = parameterName;
		this.dataType = dataType;
		this.oprSymbol = oprSymbol;
		this.value = objValue;
	}
	
	public void setEntity(String parameterName,String dataType,String oprSymbol,Object objValue,String paramType){		
		this.parameterName = parameterName;
		this.dataType = dataType;
		this.oprSymbol = oprSymbol;
		this.value = objValue;
		this.paramType = paramType;
	}
	
	
	public ParameterEntity(String parameterName,String dataType,String oprSymbol){		
	    setEntity(  parameterName,dataType,oprSymbol);
	}
	
	public ParameterEntity(String parameterName,String dataType,String oprSymbol,Object objValue){		
	    setEntity(  parameterName,dataType,oprSymbol,objValue);
	}
	
	public ParameterEntity(String parameterName,String dataType,String oprSymbol,Object objValue,String paramType){		
	    setEntity(  parameterName,dataType,oprSymbol,objValue,paramType);
	}
	
	/**
	 * Leaves every field null and required false until setters run.
	 */
	public ParameterEntity(){
		
	}
	
	/**
	 * Sets only oprSymbol and value; name and data type stay null.
	 */
	public ParameterEntity(String oprSymbol,Object objValue){		
	    setEntity(oprSymbol,objValue);
	}
	
	public void setEntity(String oprSymbol,Object objValue){		
		this.oprSymbol = oprSymbol;
		this.value = objValue;
	}
	
	
	/**
	 * 构造函数
	 */
	public ParameterEntity(String parameterName,String dataType,String oprSymbol,Object objValue,String paramType,String valueFormat){
		setEntity(parameterName,dataType,oprSymbol,objValue,paramType,valueFormat);
	}

	/**
	 * Besides setValueFormat, this is the only path that fills valueFormat, which isValueMatcher
	 * depends on.
	 */
	public void setEntity(String parameterName,String dataType,String oprSymbol,Object objValue,String paramType,String valueFormat){
		this.parameterName = parameterName;
		this.dataType = dataType;
		this.oprSymbol = oprSymbol;
		this.value = objValue;
		this.paramType = paramType;
		this.valueFormat = valueFormat;		
	}
	
	
	/**
	 * 判断是否符合规则
	 */
	public boolean isValueMatcher(){
		// Starts true, so a missing or empty pattern, or an empty value, counts as a match;
		// required is not consulted here.
		boolean bReturn = true;
		String sValue = "";
		if(null != value){
			// If the conversion returns null, String.valueOf turns it into the text "null", which
			// is then tested against the pattern.
			sValue = String.valueOf(ObjectUtil.transValueType(String.class.getName(), value));
		}
		
		if(null != valueFormat && !valueFormat.equals("") && null != sValue && !sValue.equals("")){
			// Compiled anew on each call; an invalid expression throws PatternSyntaxException to
			// the caller.
			Pattern pattern = Pattern.compile(valueFormat);
			Matcher matcher = pattern.matcher(sValue);
			// lookingAt only needs a match at the start: with valueFormat "\d+" the value "12ab"
			// passes while "ab12" fails.
			bReturn = matcher.lookingAt();
		}
		
		return bReturn;
	}

	/**
	 * @return 参数类型
	 */
	public String getParamType(){
		return paramType;
	}
	
	public void setParamType(String newVal){
		paramType = newVal;
	}
	
	/**
	 * @return 参数名
	 */
	public String getParameterName(){
		return parameterName;
	}
	
	public void setParameterName(String newVal){
		parameterName = newVal;
	}
	
	/**
	 * @return 数据类型
	 */
	public String getDataType(){
		return dataType;
	}
	
	public void setDataType(String newVal){
		dataType = newVal;
	}
	
	/**
	 * @return 运算符
	 */
	public String getOprSymbol(){
		return oprSymbol;
	}
	
	public void setOprSymbol(String newVal){
		oprSymbol = newVal;
	}
	
	/**
	 * @return 值
	 */
	public Object getValue(){
		return value;
	}
	
	public void setValue(Object newVal){
		value = newVal;
	}

	/**
	 * @return 规则
	 */
	public String getParamRule() {
		return paramRule;
	}

	public void setParamRule(String newVal) {
		paramRule = newVal;
	}

	
	/**
	 * @return 正则表达式
	 */
	public String getValueFormat() {
		return valueFormat;
	}
	
	public void setValueFormat(String newVal) {
		valueFormat = newVal;
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean newVal) {
		required = newVal;
	}
	
}
