/* placeholder: the mui library is not shipped */
